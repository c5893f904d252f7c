/*
 * Maps each entry of the "InstructionModeList" array to a record holding a mode code and its
 * description.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public class InstructionModes extends AbstractMWResource
{
	/**
	 * Runs once at class initialization, constructing and discarding an instance from an empty
	 * object; exceptions are printed.
	 */
	static
	{
		try {
			new InstructionModes(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String			Mode;
	public final String 		Descr;

	public InstructionModes(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		Mode = pJsonObject.optString("Mode", null);
		Descr    = pJsonObject.optString("Descr", null);
	}


	@Nullable
	public static List<InstructionModes> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		return AbstractMWResource.parse(jsonObject.optJSONArray("InstructionModeList"), InstructionModes.class);
	}
}
