/*
 * Builds or recycles list row views through ListRowViews, using the main activity taken from the
 * AppController. bindListItem and createListItemHolder forward a caller-built ListItemBuilder
 * unchanged. bindUserItem builds a fixed large round row for a User, with avatar, username and an
 * optional position line.
 */
package com.jalladex.view.uicomponents;

import app.chat.AppController;
import app.ui.ImageHelper;

import android.view.View;
import android.view.ViewGroup;

import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;

public class ListRowFactory {


    /**
     * reuse is passed through so that ListRowViews can recycle an existing row view.
     */
    public static View bindListItem(AppController controller, View reuse, ViewGroup rootLayout, ListItemBuilder builder) {
        return ListRowViews.createRowView(controller.getMainActivity(), reuse, rootLayout, builder);
    }
    
    public static ListRowViews.RowHolder createListItemHolder(AppController controller, View reuse, ViewGroup rootLayout, ListItemBuilder builder) {
        return ListRowViews.getRowHolder(controller.getMainActivity(), reuse, rootLayout, builder);
    }

    public static View bindUserItem(AppController appController, View reuse, ViewGroup rootLayout, User user) {
        // The position is shown only for special members whose position is non-empty; otherwise
        // the description is null.
        final String subTitle;
        if (user.isSpecialMember() && !CoreUtils.isEmpty(user.member_position)) {
            subTitle = user.member_position;
        } else {
            subTitle = null;
        }

        return createUserRow(appController, reuse, rootLayout, user.avatar_thumb_url, user.username, subTitle);
    }

    private static View createUserRow(AppController appController, View reuse, ViewGroup rootLayout, String avatarUrl, String username, String memberPosition) {
        // Row settings are fixed here: a big round row with 32 columns, not expandable, and the
        // avatar URL as its icon.
        return ListRowViews.createRowView(appController.getMainActivity(), reuse, rootLayout,
                new ListItemBuilder()
                .withRowSize(ListRowViews.RowSize.BIG_ROW_ROUND)
                .withColumnCount(32).withExpandable(false)
                .withIcon(new ImageHelper.ImageSource(avatarUrl))
                .withTitle(username).withDescription(memberPosition));
    }

}
