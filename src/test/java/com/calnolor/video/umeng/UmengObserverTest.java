/*
 * Sends Lua calls to UmengObserver through LuaManager.exec, then compares the answers with the
 * lines the agent logged under the umeng tag.
 */
package com.calnolor.video.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnolor.video.VenusActivityStarter;
import com.calnolor.video.luatojava.LuaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Lua reaches the Umeng plugin through LuaManager's entry, and its events reach the agent. */
@RunWith(RobolectricTestRunner.class)
public class UmengObserverTest {

    private static String exec(String action, String args) {
        return LuaManager.getInstance().exec("UmengObserver", action, args, "cb1");
    }

    @Test
    public void luaEventsReachTheAgent() {
        VenusActivityStarter.start();
        // The page calls and onEventBegin answer null, so Lua gets no result for them.
        assertNull(exec("onPageStart", "[\"home\"]"));
        assertNull(exec("onPageEnd", "[\"home\"]"));
        assertNull(exec("onEventBegin", "[\"play\"]"));
        // The property string alternates keys and values split by semicolons: k;v;k2;v2 becomes
        // the map {k=v, k2=v2}.
        assertEquals("{\"status\":\"OK\",\"message\":\"\"}", exec("onEventProperty", "[\"play\",\"k;v;k2;v2\"]"));
        assertEquals("{\"status\":\"OK\",\"message\":\"\"}", exec("share", "[]"));
        // share and the failed onEvent add nothing to the log, which holds only the four lines
        // checked below.
        assertEquals("{\"status\":\"JSON_EXCEPTION\",\"message\":\"\"}", exec("onEvent", "[]"));

        List<String> told = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("umeng")) {
            told.add(item.msg);
        }
        assertEquals(Arrays.asList("onPageStart home", "onPageEnd home", "onEventBegin play", "onEvent play {k=v, k2=v2}"), told);
    }
}
