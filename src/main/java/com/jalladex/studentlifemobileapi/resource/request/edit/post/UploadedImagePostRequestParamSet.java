/*
 * Uploads one image file as a multipart form POST, with image_type in the query string. There are
 * no path params or JSON edit params. getRequestBody replaces the JSON body with a form part named
 * file that wraps imageFile in ProgressFileRequestBody as a PNG, passing progressListener along.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.io.File;
import java.util.List;

public class UploadedImagePostRequestParamSet extends AbstractPostRequestParamSet<UploadedImage> {
	
	private static final String CONTENT_TYPE_PNG = "image/png";
	
	/**
	 * These are the values meant for imageType, but the constructor does not check that the value
	 * is in this range.
	 */
	public final static int IMAGE_TYPE_WALLTHREADS = 0;
	public final static int IMAGE_TYPE_CHAT = 1;
	public final static int IMAGE_TYPE_PROFILE_PICTURE = 2;
	public final static int IMAGE_TYPE_OTHER = 3;
	
	public final HTTPRequestQueryStringIntegerParam image_type;
	
	private final File imageFile;
	private final ProgressFileRequestBody.ProgressListener progressListener;
	
	public UploadedImagePostRequestParamSet(File imageFile, int imageType, ProgressFileRequestBody.ProgressListener progressListener) {
		this.imageFile = imageFile;
		
		image_type = new HTTPRequestQueryStringIntegerParam("image_type");
		image_type.setValue(imageType);
		
		this.progressListener = progressListener;
	}
	
	@Override
	protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> list) {
		//do nothing
	}
	
	@Override
	protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> list) {
		list.add(image_type);
	}
	
	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
		//do nothing
	}
	
	@Override
	public RequestBody getRequestBody() {

		// The part's filename is always image_file.png and its type image/png, whatever the file's
		// real name or format.
		MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", "image_file.png", new ProgressFileRequestBody(imageFile, CONTENT_TYPE_PNG, progressListener))
				.build();
		return multipartBody;
	}
	
	@Override
	public String toString() {
		// toString shows the file path in place of a body and leaves out super.toString().
		return "| body file content :\n" + imageFile.getAbsolutePath();
	}
}
