/*
 * Shows one user's curriculum as a read-only list of label and value rows, with the degree name as
 * the page title. When the page builds its components, it fills a custom adapter in a fixed order:
 * faculty, degree and program, then the optional department, major and minor sections, then type,
 * status and year of study. Each row is rendered by the shared row factory and then adjusted so
 * that long or multi-line values show in full. Private helpers join the sub-curriculum lists into
 * single values and turn status and type codes into localized labels.
 */
package com.jalladex.view.profile.otheruser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.UserCurriculum;
import com.jalladex.studentlifemobileapi.resource.subresource.SubCurriculum;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ListRowFactory;

import java.util.List;

public class CurriculumDetailsPage extends BackCloseSubPage
{
    /**
     * Set once by the constructor and read each time the title and rows are built.
     */
    @NonNull private final UserCurriculum curriculum;
    
    public CurriculumDetailsPage(MainView mainView, @NonNull UserCurriculum curriculum)
    {
        super(mainView);
        this.curriculum = curriculum;
    }
    
    @Override
    @NonNull
    public Screen getAnalyticsCurrentContext()
    {
        return Screen.CURRICULUM_DETAILS;
    }
    
    @Override
    protected int getLayoutID()
    {
        return R.layout.subpage_curriculum_details;
    }
    
    @Override
    protected String getTitleString()
    {
        // The title is the raw degree name, even when that name is empty and its own row is left
        // out.
        return curriculum.degree_name;
    }
    
    @Override
    protected void initComponents(View parentView)
    {
        ListView listView = parentView.findViewById(R.id.subpage_curriculum_details_textview);
        
        // The adapter holds label and value pairs; the row layout passed here is replaced by the
        // factory-built view that the item view method returns.
        ListItemAdapter<NonNullPair<String, String>> adapter = new ListItemAdapter<NonNullPair<String, String>>(controller.getMainActivity(), android.R.layout.simple_list_item_1)
        {
            @Override
            @NonNull
            public View getItemView(int position, View convertView, ViewGroup parent)
            {
                NonNullPair<String, String> entry = getItem(position);
                
                ListItemBuilder builder = new ListItemBuilder().
                        withTitle(entry.getFirst()).
                        withDescription(entry.getSecond());
                
                ListRowViews.RowHolder holder = ListRowFactory.createListItemHolder(controller, convertView, parent, builder);
                // Lifts the line limit so section values joined with newlines, such as several
                // majors, are not cut off.
                holder.detailView.setMaxLines(Integer.MAX_VALUE);
                
                // Eight dp is converted to pixels for the current display, so the vertical padding
                // looks the same on any screen density.
                int paddingSize = (int)ViewUtils.dpToPx(controller.getMainActivity(), 8);
                holder.rootView.setPadding(holder.rootView.getPaddingLeft(), paddingSize, holder.rootView.getPaddingRight(), paddingSize);
                
                ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
                // The height is forced to wrap the content, so a row grows with multi-line text
                // and is not held at the height the factory gave it.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.rootView.setLayoutParams(layoutParams);
                
                return holder.rootView;
            }

            @Override
            protected boolean isRowClickable(int position)
            {
                // The rows only display details, so none of them responds to taps.
                return false;
            }
        };
        
        // Text rows are added only when their value is non-empty, so blank fields leave no empty
        // rows.
        if (!CoreUtils.isEmpty(curriculum.faculty_name)) {
            adapter.add(new NonNullPair<>(controller.getMainActivity().getString(R.string.curriculum_faculty), curriculum.faculty_name));
        }
        if (!CoreUtils.isEmpty(curriculum.degree_name)) {
            adapter.add(new NonNullPair<>(controller.getMainActivity().getString(R.string.curriculum_degree), curriculum.degree_name));
        }
        if (!CoreUtils.isEmpty(curriculum.program_name)) {
            adapter.add(new NonNullPair<>(controller.getMainActivity().getString(R.string.curriculum_program), curriculum.program_name));
        }
        // The extra info block is optional, but when it is present its three lists are read
        // without null checks, and only the non-empty ones become rows.
        if (curriculum.extra_info != null) {
            if (!curriculum.extra_info.departments.isEmpty()) {
                addSectionRows(adapter, R.string.curriculum_departments, curriculum.extra_info.departments);
            }
            if (!curriculum.extra_info.majors.isEmpty()) {
                addSectionRows(adapter, R.string.curriculum_majors, curriculum.extra_info.majors);
            }
            if (!curriculum.extra_info.minors.isEmpty()) {
                addSectionRows(adapter, R.string.curriculum_minors, curriculum.extra_info.minors);
            }
        }
        // Type and status rows are always added, even when the helpers return an empty label for a
        // code they do not know.
        adapter.add(new NonNullPair<>(controller.getMainActivity().getString(R.string.curriculum_type), getTypeLabel(curriculum.curriculum_type)));
        adapter.add(new NonNullPair<>(controller.getMainActivity().getString(R.string.curriculum_status), getStatusLabel(curriculum.academic_status)));
        if (!CoreUtils.isEmpty(Integer.toString(curriculum.year_of_study))) {
            adapter.add(new NonNullPair<>(controller.getMainActivity().getString(R.string.curriculum_year_of_study), Integer.toString(curriculum.year_of_study)));
        }
        
        listView.setAdapter(adapter);
    }
    
    private static void addSectionRows(ListItemAdapter<NonNullPair<String, String>> adapter, int labelResId, @NonNull List<SubCurriculum> curriculums)
    {
        // Values go on separate lines, with a newline written before every value except the first.
        // For example, two majors give "A\nB" and one major gives just "A".
        StringBuilder builder = new StringBuilder();
        boolean firstValue = true;
        for (SubCurriculum curriculum : curriculums)
        {
            if (firstValue) {
                firstValue = false;
            } else {
                builder.append("\n");
            }
            
            builder.append(formatSubCurriculum(curriculum));
        }
        
        // The label comes from the adapter's context, which is why this helper can be static.
        adapter.add(new NonNullPair<>(adapter.getContext().getString(labelResId), builder.toString()));
    }
    
    private static String formatSubCurriculum(SubCurriculum curriculum)
    {
        StringBuilder builder = new StringBuilder();
         builder.append(curriculum.name);
        // Concentrations are joined with commas and added in parentheses right after the name,
        // with no space in between; a sub-curriculum with no concentrations shows only its name.
        if (!curriculum.concentrations.isEmpty()) {
            builder.append("(").append(CoreUtils.joinComma(curriculum.concentrations)).append(")");
        }
        return builder.toString();
    }
    
    private String getStatusLabel(String academicStatus)
    {
        // Only the codes "U", "G" and "P" map to labels; any other value, including null, gives an
        // empty string.
        if ("U".equals(academicStatus)) {
            return controller.getMainActivity().getString(R.string.curriculum_status_undergraduate);
        }
        if ("G".equals(academicStatus)) {
            return controller.getMainActivity().getString(R.string.curriculum_status_graduate);
        }
        if ("P".equals(academicStatus)) {
            return controller.getMainActivity().getString(R.string.curriculum_status_postgraduate);
        }
        return "";
    }
    
    private String getTypeLabel(int type)
    {
        // Type 1 maps to the primary label and type 2 to the secondary label; any other number
        // gives an empty string.
        if (type == 1) {
            return controller.getMainActivity().getString(R.string.curriculum_type_primary);
        }
        if (type == 2) {
            return controller.getMainActivity().getString(R.string.curriculum_type_secondary);
        }
        return "";
    }
}
