/*
 * Tests of the Mine tab and the profile screens it leads to. Each test signs up a fresh mobile
 * number, drives screens by clicking and typing, and checks the fields against the store's user
 * and student rows. Pickers that return a result (school, specialty, image) are started from the
 * intent the screen asked for, and their result is handed back through receiveResult. Wheel
 * dialogs are set through their first NumberPicker and then confirmed. Two tests start screens
 * directly, with no extras.
 */
package com.example.totomohiro.qtstudy.mine;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.payment.PaymentInformationActivity;
import com.example.totomohiro.qtstudy.ui.resume.AcademicResumeActivity;
import com.example.totomohiro.qtstudy.ui.setting.SettingActivity;
import com.example.totomohiro.qtstudy.ui.user.data.UserData1Activity;
import com.example.totomohiro.qtstudy.ui.user.data.UserData2Activity;
import com.example.totomohiro.qtstudy.ui.user.information.UserInformationEditActivity;
import com.example.totomohiro.qtstudy.ui.user.investigate.InvestigateActivity;
import com.example.totomohiro.qtstudy.ui.user.modify.ModifyUserInfoActivity;
import com.example.totomohiro.qtstudy.ui.user.school.SelectSchoolActivity;
import com.example.totomohiro.qtstudy.ui.user.specialty.SelectSpecialtyActivity;
import com.google.gson.JsonObject;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the profile screens it leads to. */
public class ProfileTest extends MineCase {

    @Test
    public void mineTabShowsLoginBannerThenProfileCard() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        // Before sign-in the login banner shows and the profile card is hidden.
        assertTrue(main.findViewById(R.id.tv_login).isShown());
        assertFalse(main.findViewById(R.id.cl_user_information).isShown());
        click(main, R.id.tv_academic_resume);
        // A row that needs an account leads to login while signed out.
        started(main, LoginActivity.class);

        signUp("13700070001");
        // The open main screen picks up the sign-in without a restart; with no username set, the
        // name shown is the mobile number.
        until(() -> text(main, R.id.tv_user_name).equals("13700070001"));
        assertTrue(main.findViewById(R.id.cl_user_information).isShown());
        assertFalse(main.findViewById(R.id.tv_login).isShown());
        assertTrue(main.findViewById(R.id.tv_payment_information).isShown());
        int[] rows = {R.id.tv_edit_user_information, R.id.tv_user_information, R.id.tv_academic_resume,
                R.id.tv_payment_information, R.id.iv_setting};
        Class<?>[] screens = {ModifyUserInfoActivity.class, UserInformationEditActivity.class,
                AcademicResumeActivity.class, PaymentInformationActivity.class, SettingActivity.class};
        // rows[i] and screens[i] are paired by index, and each click must start exactly that
        // screen next.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mineTabAsksForUserInfoAgainAfterAFailedLoad() throws Exception {
        signUp("13700070008");
        JsonObject me = store.userByMobile("13700070008");
        com.google.gson.JsonElement id = me.remove("userId"); // the server now fails user/info
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        settled();
        // The removed element is put back, so the server answers user/info again.
        me.add("userId", id);
        click(main, R.id.tab_home);
        // Leaving the tab and coming back asks for the user info again, and this time the name
        // arrives.
        click(main, R.id.tab_mine);
        until(() -> text(main, R.id.tv_user_name).equals("13700070008"));
    }

    @Test
    public void editAvatarNameAndSignature() throws Exception {
        signUp("13700070002");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The picture is written into the public Pictures directory so the image picker can list
        // it.
        pictures.mkdirs();
        // Real PNG bytes from the module's own resources; the relative path is resolved from the
        // working directory.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable-xhdpi/pic_practice_process_03.png").toPath());
        Files.write(new File(pictures, "me.png").toPath(), png);

        ModifyUserInfoActivity edit = start(ModifyUserInfoActivity.class);
        until(() -> text(edit, R.id.userNameText).equals("13700070002"));
        click(edit, R.id.headImg);
        RecyclerView items = laidOut((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        // The item at position 1 of the avatar dialog leads to the image picker that the next line
        // expects.
        items.getChildAt(1).performClick();
        IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        ISListActivity picker = start(ISListActivity.class, asked.intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // In the picker's root layout the list is child 1; its first row is the picture written
        // above.
        shadowOf((ListView) laidOut(root).getChildAt(1)).performItemClick(0);
        shadowOf(edit).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // headPic is private, so it is read by reflection; the wait ends once it holds an
        // "upload/" path from the store.
        java.lang.reflect.Field headPic = ModifyUserInfoActivity.class.getDeclaredField("headPic");
        headPic.setAccessible(true);
        until(() -> {
            try {
                return String.valueOf(headPic.get(edit)).startsWith("upload/");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        type(edit, R.id.userNameText, "小明");
        type(edit, R.id.introduceText, "好好学习");
        click(edit, R.id.tv_save);
        toast("修改成功");
        JsonObject user = store.userByMobile("13700070002");
        assertEquals("小明", user.get("username").getAsString());
        assertEquals("好好学习", user.get("userSign").getAsString());
        // The saved headPic names the store file, and that file's bytes must equal the chosen PNG.
        assertArrayEquals(png, store.file(user.get("headPic").getAsString()));
    }

    @Test
    public void editStudentInformationWithPickers() throws Exception {
        signUp("13700070003");
        UserInformationEditActivity edit = start(UserInformationEditActivity.class);
        settled(); // the student's record, which overwrites the fields, has come
        assertEquals("13700070003", text(edit, R.id.et_phone));
        type(edit, R.id.et_name, "李雷");
        click(edit, R.id.et_school);
        pick(edit, SelectSchoolActivity.class, "东海师范学院");
        click(edit, R.id.et_specialized);
        pick(edit, SelectSpecialtyActivity.class, "软件工程");
        click(edit, R.id.tv_year);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first wheel is set to 2021 directly, then tv_confirm copies it into tv_year.
        wheel(picker).setValue(2021);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2021", text(edit, R.id.tv_year));
        click(edit, R.id.tv_save);
        toast("保存成功");

        UserInformationEditActivity again = start(UserInformationEditActivity.class);
        until(() -> text(again, R.id.et_specialized).equals("软件工程"));
        assertEquals("李雷", text(again, R.id.et_name));
        assertEquals("东海师范学院", text(again, R.id.et_school));
        assertEquals("2021", text(again, R.id.tv_year));
        // The stored specialtyId for the picked specialty is 2.
        assertEquals(2, store.studentOf(store.userByMobile("13700070003").get("userId").getAsLong()).get("specialtyId").getAsInt());
    }

    /** Nothing in the app starts the two-page profile: it is started as the app would, without extras. */
    @Test
    public void twoPageStudentProfileThenHome() throws Exception {
        signUp("13700070004");
        UserData1Activity page1 = start(UserData1Activity.class);
        until(() -> text(page1, R.id.phoneNumberText).equals("13700070004"));
        type(page1, R.id.userNameText, "韩梅梅");
        // Tapping nvLayout goes with the studentSex of 0 checked below.
        click(page1, R.id.nvLayout);
        click(page1, R.id.birthdayText);
        Dialog birthday = ShadowDialog.getLatestDialog();
        wheel(birthday).setValue(2003);
        withText(birthday.getWindow().getDecorView(), "确定").performClick();
        assertTrue(text(page1, R.id.birthdayText).startsWith("2003-"));
        type(page1, R.id.mingzuText, "汉");
        click(page1, R.id.nextBtn);
        // Waits for the next screen, because the next button first saves page 1 to the server.
        until(() -> shadowOf(page1).peekNextStartedActivity() != null);
        UserData2Activity page2 = follow(page1, UserData2Activity.class);
        // This is the live store row, so the values saved by page 2's submit later show up in it.
        JsonObject student = store.studentOf(store.userByMobile("13700070004").get("userId").getAsLong());
        assertEquals("韩梅梅", student.get("studentName").getAsString());
        assertEquals(0, student.get("studentSex").getAsInt());
        assertEquals("汉", student.get("nation").getAsString());
        // birth is stored as epoch milliseconds; formatted as yyyy-MM-dd in the default time zone,
        // it must equal the date shown.
        assertEquals(text(page1, R.id.birthdayText), new java.text.SimpleDateFormat("yyyy-MM-dd").format(student.get("birth").getAsLong()));

        click(page2, R.id.schoolText);
        pick(page2, SelectSchoolActivity.class, "南山财经大学");
        assertEquals("南山财经大学", text(page2, R.id.schoolText));
        click(page2, R.id.majorText);
        Dialog majors = ShadowDialog.getLatestDialog();
        // Wheel value 2 shows the major checked next, whose stored specialtyId is 3.
        wheel(majors).setValue(2);
        withText(majors.getWindow().getDecorView(), "确定").performClick();
        assertEquals("国际经济与贸易", text(page2, R.id.majorText));
        type(page2, R.id.gaozhongText, "第一中学");
        click(page2, R.id.submitBtn);
        until(() -> page2.isFinishing());
        started(page2, MainActivity.class);
        assertEquals("南山财经大学", student.get("school").getAsString());
        assertEquals(3, student.get("specialtyId").getAsInt());
        assertEquals("第一中学", student.get("highSchool").getAsString());
    }

    /** Nothing in the app starts the questionnaire: it is started as the app would, without extras. */
    @Test
    public void careerQuestionnaireIsStoredAndReadBack() throws Exception {
        signUp("13700070005");
        InvestigateActivity ask = start(InvestigateActivity.class);
        type(ask, R.id.q1Edit, "软件开发");
        type(ask, R.id.q8Edit, "读研");
        click(ask, R.id.nextBtn);
        toast("提交成功");
        assertTrue(ask.isFinishing());

        InvestigateActivity again = start(InvestigateActivity.class);
        until(() -> text(again, R.id.q8Edit).equals("读研"));
        assertEquals("软件开发", text(again, R.id.q1Edit));
        // An unanswered question reads back as empty.
        assertEquals("", text(again, R.id.q2Edit));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        signUp("13700070006");
        UserData1Activity page1 = start(UserData1Activity.class);
        until(() -> text(page1, R.id.phoneNumberText).equals("13700070006"));
        click(page1, R.id.nextBtn);
        toast("请输入姓名");

        UserData2Activity page2 = start(UserData2Activity.class);
        // Waits for the screen's start-up dialog to close before the submit click.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(page2, R.id.submitBtn);
        toast("请选择学校");

        UserInformationEditActivity edit = start(UserInformationEditActivity.class);
        until(() -> text(edit, R.id.et_phone).equals("13700070006"));
        click(edit, R.id.tv_save);
        // The checks come in order: a missing name is refused first, then a missing school.
        toast("请输入必填项");
        type(edit, R.id.et_name, "李雷");
        click(edit, R.id.tv_save);
        toast("请选择学校");

        // No refusal started a screen, finished one, or saved a name.
        assertNull(shadowOf(page1).getNextStartedActivity());
        assertFalse(page2.isFinishing() || edit.isFinishing());
        assertEquals("", store.studentOf(store.userByMobile("13700070006").get("userId").getAsLong()).get("studentName").getAsString());
    }
}
