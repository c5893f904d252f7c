/*
 * Builds list adapters that show campus points of interest as rows with an icon, a name and an
 * optional info button. The single factory returns an anonymous ListItemAdapter whose getItemView
 * inflates or reuses a row, caching its child views in a ViewHolder stored as the row's tag. In
 * indexed mode the icon becomes a numbered badge whose colour comes from interpolateColor, which
 * blends two theme colours by the item's position in a separate context list. Otherwise the icon
 * reflects the item's concrete type.
 */
package com.jalladex.controller.service.l;

import app.chat.AppController;
import app.ui.ImageHelper;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOISubPOI;
import com.jalladex.studentlifemobileapi.resource.subresource.ICampusPOI;
import com.jalladex.utils.ResultCallback;

import java.util.List;

public class CampusPoiListAdapters {

    /**
     * adapterElements are the rows shown, while adapterContext is only read when showIndex is set,
     * to number and colour each row by its place in that list; a null infoCallback hides the info
     * button on every row.
     */
    public static ListItemAdapter<ICampusPOI> createCampusPoiAdapter(final AppController app, final List<ICampusPOI> adapterElements, final List<ICampusPOI> adapterContext,
            final boolean showIndex, final ResultCallback<ICampusPOI> infoCallback) {
        return new ListItemAdapter<ICampusPOI>(app.getMainActivity(), android.R.layout.simple_list_item_1, adapterElements) {
            @Override
            @NonNull
            public View getItemView(final int position, View convertView, final ViewGroup parent) {
                final ICampusPOI node = getItem(position);

                final ViewHolder viewHolder;
                // A null convertView means no recycled row is available, so one is inflated and
                // its ViewHolder attached as the tag; otherwise the holder stored at inflation is
                // read back from the tag.
                if (convertView == null) {
                    convertView = app.getMainActivity().getLayoutInflater().inflate(R.layout.component_campus_poi_list_element_display, parent, false);
                    convertView.setTag(viewHolder = new ViewHolder(convertView));
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (showIndex) {
                    // The badge number is the node's 1-based position in adapterContext rather
                    // than in the displayed list, so a node at index 2 of a five-item context
                    // shows 3 even when it is the first visible row.
                    final int idx = adapterContext.indexOf(node);
                    viewHolder.icon.setImageDrawable(ViewUtils.createBadgeDrawable(app.getMainActivity(), idx + 1, interpolateColor(app.getMainActivity(), idx, adapterContext.size())));
                }
                else {
                    // Sub-POIs get the bus-stop icon when poi_type is 2 and the bus icon for any
                    // other value; every other ICampusPOI gets the building icon.
                    if (node instanceof CampusPOISubPOI) {
                        if (((CampusPOISubPOI) node).poi_type == 2) {
                            ImageHelper.loadImageResource(app.getMainActivity(), viewHolder.icon, R.drawable.ic_bus_stop);
                        }
                        else {
                            ImageHelper.loadImageResource(app.getMainActivity(), viewHolder.icon, R.drawable.ic_bus);
                        }
                    }
                    else {
                        ImageHelper.loadImageResource(app.getMainActivity(), viewHolder.icon, R.drawable.ic_building);
                    }
                }

                viewHolder.name.setText(node.getName());
                // Both branches set visibility and clickability explicitly because a recycled row
                // may still carry the state and listener of the item it showed before.
                if (infoCallback == null) {
                    viewHolder.infoButton.setVisibility(View.GONE);
                    viewHolder.infoButton.setClickable(false);
                }
                else {
                    viewHolder.infoButton.setVisibility(View.VISIBLE);
                    viewHolder.infoButton.setClickable(true);
                    // A fresh listener is set on each bind so a click always refers to the node
                    // now shown; it reports the node to infoCallback, then passes the node id to
                    // the action callback supplied by ClickActionListener, which is created with
                    // the building-info analytics event.
                    viewHolder.infoButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.CAMPUS_MAP_BUILDING_INFO_BUTTON) {
                        @Override
                        public void onClickImpl(final View v, @NonNull final ActionCallback actionCallback) {
                            infoCallback.result(node);
                            actionCallback.runActionWithExtra(node.getId());
                        }
                    });
                }
                return convertView;
            }
        };
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static final class ViewHolder {
        final ImageView icon;
        final TextView  name;
        final View      infoButton;

        ViewHolder(final View v) {
            icon = v.findViewById(R.id.component_campus_poi_left_imageview);
            name = v.findViewById(R.id.component_campus_poi_name_textview);
            infoButton = v.findViewById(R.id.component_campus_poi_info_button);
        }
    }

    /**
     * Blends each channel from the purple colour at current 0 towards blue as current approaches
     * total, truncating to int. With total 4, current 0 gives pure purple and current 2 gives the
     * midpoint of each channel; since badge indices run from 0 to total-1, the last badge (3 of 4)
     * is three quarters of the way to blue, not fully blue.
     */
    public static int interpolateColor(final Context context, int current, final int total) {
        final int startColor;
        final int endColor;

        startColor = ViewUtils.getColorRes(context, R.color.blue);
        endColor = ViewUtils.getColorRes(context, R.color.purple);

        final int startRed = Color.red(startColor);
        final int startGreen = Color.green(startColor);
        final int startBlue = Color.blue(startColor);

        final int endRed = Color.red(endColor);
        final int endGreen = Color.green(endColor);
        final int endBlue = Color.blue(endColor);

        final double ratio = (double) current / total;

        // ratio weights the start colour, so the end colour dominates at small ratios; the two
        // weights sum to 1, which keeps each channel within 0 to 255 for ratios between 0 and 1.
        final int red = (int) (startRed * ratio + endRed * (1 - ratio));
        final int green = (int) (startGreen * ratio + endGreen * (1 - ratio));
        final int blue = (int) (startBlue * ratio + endBlue * (1 - ratio));

        return Color.rgb(red, green, blue);
    }
}
