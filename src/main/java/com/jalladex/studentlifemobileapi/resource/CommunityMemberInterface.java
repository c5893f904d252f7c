package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A member of a community (channel, group, wall): a user, or a store posting as itself.
 */
public interface CommunityMemberInterface {

	public int getId();

	@NonNull
	public CommunityMemberType getMemberType();

	public String getUserName();
	public String getAvatarThumbUrl();
	public boolean hasCCUserBadge();

	public enum CommunityMemberType {
		USER(1),
		STORE(2);

		public final int typeCode;

		CommunityMemberType(final int typeCode) {
			this.typeCode = typeCode;
		}

		/** USER for an unknown code */
		public static @NonNull CommunityMemberType getForMemberTypeCode(final int typeCode) {
			for (final CommunityMemberType type : values()) {
				if (type.typeCode == typeCode) {
					return type;
				}
			}
			return USER;
		}
	}

	/**
	 * The member the current user acts as (himself, or a store he administers) when posting or reading.
	 */
	public final class UseAsMemberInfo {
		@NonNull
		public final CommunityMemberType memberType;
		public final int memberId;
		@Nullable
		public final String avatarImageUrl;

		public UseAsMemberInfo(@NonNull final CommunityMemberType memberType, final int memberId, @Nullable final String avatarImageUrl) {
			this.memberType = memberType;
			this.memberId = memberId;
			this.avatarImageUrl = avatarImageUrl;
		}
	}
}
