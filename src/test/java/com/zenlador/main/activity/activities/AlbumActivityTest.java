/*
 * Checks that the topic album screen, opened for a signed-in user, shows its title and fills its
 * block container with the first topic type from the stub server. The long wait covers the server
 * round trip and the inflation of the blocks.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest extends ServerTest {

    @Test
    public void showsTheFirstTopicTypeWithItsTopics() throws Exception {
        signedIn("1002");
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals("专题", ((TextView) a.findViewById(R.id.te_title)).getText().toString());
        LinearLayout blocks = a.findViewById(R.id.list_ll);
        // findViewById on the container searches its inflated blocks, so it returns null until the
        // first block arrives.
        assertTrue(waitFor(() -> blocks.findViewById(R.id.title) != null
                && "Office 效率专题".equals(((TextView) blocks.findViewById(R.id.title)).getText().toString()), 20000));
    }
}
