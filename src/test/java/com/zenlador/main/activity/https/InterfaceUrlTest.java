package com.zenlador.main.activity.https;

import static org.junit.Assert.assertEquals;

import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterfaceUrlTest extends ServerTest {

    @Test
    public void serverSettingPointsEveryBaseAndHostAtTheLocalServer() {
        String base = System.getProperty("zenlador.server");
        assertEquals(base + "/main_app_api/content/getIndexBanner/6", InterfaceUrl.getIndexBanner(6));
        assertEquals(base + "/main_pay/app/checkOrder", InterfaceUrl.checkOrder());
        assertEquals(base + "/main_backstage", InterfaceUrl.intefacewebPath);
        assertEquals(base + "/main_co_teacher/AppH5/Content?teacherID=3", InterfaceUrl.getTeacherContent(3));
        assertEquals(base + "/main_host/host/getMainUpgrade/Android/2.0", InterfaceUrl.getUpDate("2.0"));
    }
}
