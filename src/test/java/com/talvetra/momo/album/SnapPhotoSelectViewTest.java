package com.talvetra.momo.album;

import android.widget.CheckBox;
import android.widget.TextView;

import com.talvetra.momo.MomoApplication;
import com.talvetra.momo.R;
import com.talvetra.momo.album.view.widget.SnapPhotoSelectView;
import com.talvetra.momo.service.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A10: the flash-photo check option and its stat event. */
@RunWith(RobolectricTestRunner.class)
public class SnapPhotoSelectViewTest {

    private List<String> events() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatEvent")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void tapsToggleTheOptionOnlyWhileEnabledAndReportTheVipType() {
        User user = new User("1");
        user.svipLevel = 2;
        ((MomoApplication) com.talvetra.momo.MomoUtils.getAppContext()).setCurrentUser(user);
        SnapPhotoSelectView view = new SnapPhotoSelectView(RuntimeEnvironment.getApplication());
        final List<Integer> states = new ArrayList<>();
        view.setOnStateChangedBlock(state -> {
            states.add(state);
            return Unit.INSTANCE;
        });
        CheckBox box = view.findViewById(R.id.checkd);
        TextView text = view.findViewById(R.id.tv_open);
        assertTrue(!box.isEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.white_opacity_30), text.getCurrentTextColor());
        view.performClick();
        assertTrue(!box.isChecked());

        view.setState(1);
        view.performClick();
        assertTrue(box.isChecked());
        assertEquals(2, view.getState());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.white), text.getCurrentTextColor());
        assertEquals("[1, 2]", states.toString());
        assertEquals("[17122 vip.priority content.chat_check_select {vip_type=Svip, is_checked=1}]", events().toString());
        ((MomoApplication) com.talvetra.momo.MomoUtils.getAppContext()).setCurrentUser(null);
    }
}
