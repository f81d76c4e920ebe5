package com.seltadex.fanyu.seltadex;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TopicListsTest extends AppTestBase {

    @Test
    public void topicList() {
        MainActivity main = launch(MainActivity.class, null);
        System.out.println("lv_topic before: " + main.findViewById(R.id.lv_topic));
        main.findViewById(R.id.tv_main_tab_topic).performClick();
        settle();
        ListView lv = main.findViewById(R.id.lv_topic);
        System.out.println("lv_topic after: " + lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        System.out.println("count " + lv.getAdapter().getCount() + " child " + lv.getChildCount() + " h " + lv.getHeight());
        View row = lv.getChildAt(0);
        System.out.println(((TextView) row.findViewById(R.id.tv_item_topic_title)).getText());
        ListView help = main.findViewById(R.id.lv_help_each_other);
        System.out.println("help " + (help.getAdapter() == null ? -1 : help.getAdapter().getCount()) + " tag " + main.findViewById(R.id.main_header_search).getTag());
    }
}
