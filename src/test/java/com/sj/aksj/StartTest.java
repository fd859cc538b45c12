package com.sj.aksj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.ui.activity.MainActivity;
import com.sj.aksj.ui.fragment.MyFragment;
import com.sj.aksj.utils.SPUtils;

import org.junit.Test;

public class StartTest extends AppHost {
    @Test
    public void firstStartActivatesTheDeviceAndOpensTheProfileTabAndLaterStartsReuseIt() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        // "0" is the default when nothing is stored, so any other value means a uid was saved.
        String uid = SPUtils.getString("uid", "0");
        assertNotEquals("0", uid);
        assertEquals(uid, HttpLib.httpLibConfig.getHeaders().get("uid"));
        assertEquals("kf_apistub_01", UserManager.config.getService());
        TextView nickname = main.findViewById(R.id.nickname);
        // The nickname is filled in only after requests complete, so the test waits instead of
        // asserting at once; the guest name is 游客 followed by the uid.
        waitFor(() -> nickname.getText().toString().equals("游客" + uid));
        assertTrue(((MainActivity) main).getSupportFragmentManager().getFragments().get(0) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.tab_street).isShown());
        screenshot(main, "start");

        // The relaunch happens inside the same test and reuses the stored preferences, so the uid
        // must stay unchanged.
        launch();
        assertEquals(uid, SPUtils.getString("uid", "0"));
        assertEquals("游客" + uid, UserManager.userInfo.getNickname());
    }
}
