package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

import java.util.List;

public class PaginatedResourcesListResource<T extends AbstractResource> extends ResourcesListResource<T> {

	@Nullable//null when the link header is missing or malformed
	public final String prevLink;
	@Nullable//null when the link header is missing or malformed
	public final String nextLink;

	public PaginatedResourcesListResource(final @NonNull List<T> resourcesList, final @Nullable String linkResponseHeader) {
		super(resourcesList);
		final NonNullPair<String, String> linkHeaders = getPrevNextLinksFromHeadersLinkString(linkResponseHeader);
		if (linkHeaders == null) {
			this.prevLink = null;
			this.nextLink = null;
		} else {
			this.prevLink = linkHeaders.getFirst();
			this.nextLink = linkHeaders.getSecond();
		}
	}

	//returns the text between '<' and '>', or an empty string if either is missing
	private static @NonNull String getLinkFromHeaderLinkPart(final @NonNull String headerLinkPart) {
		final int urlStart = headerLinkPart.indexOf("<");
		final int urlEnd = headerLinkPart.indexOf(">");
		if (urlStart == -1 || urlEnd == -1) {
			return "";
		} else {
			return headerLinkPart.substring(1+urlStart, urlEnd);
		}
	}

	//returns non null only if correct format
	private static @Nullable NonNullPair<String, String> getPrevNextLinksFromHeadersLinkString(final @Nullable String linksHeaderString){
		if (CoreUtils.isEmpty(linksHeaderString)) {
			return null;
		}
		final String[] linkHeaderParts = linksHeaderString.split(",");
		if (linkHeaderParts.length != 2) {
			return null;//incorrect format -> abort
		}
		final String part1 = linkHeaderParts[0];
		final String part2 = linkHeaderParts[1];

		final String prevLink;
		final String nextLink;
		if (part1.contains("rel=\"prev\"")) {
			prevLink = getLinkFromHeaderLinkPart(part1);
			nextLink = getLinkFromHeaderLinkPart(part2);
		} else {//otherwise the first part is taken as next
			nextLink = getLinkFromHeaderLinkPart(part1);
			prevLink = getLinkFromHeaderLinkPart(part2);
		}
		return new NonNullPair<> (prevLink, nextLink);
	}

}
