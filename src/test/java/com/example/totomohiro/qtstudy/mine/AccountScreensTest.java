/*
 * Tests of the résumé, payment, settings, security, phone, password and about screens. Most tests
 * sign up a fresh mobile number so their store rows stay apart, start a screen, and act through
 * its views. Each test checks both what the UI shows (text, toasts, started screens) and what the
 * in-memory store holds afterwards. `student` finds a student row through the userId of the user
 * with that mobile. The about test edits the live seed release and restores it in `finally`.
 */
package com.example.totomohiro.qtstudy.mine;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.about.AboutAppActivity;
import com.example.totomohiro.qtstudy.ui.curriculum.AllCurriculumCourseActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.payment.PaymentInformationActivity;
import com.example.totomohiro.qtstudy.ui.resume.AcademicResumeActivity;
import com.example.totomohiro.qtstudy.ui.setting.SecurityActivity;
import com.example.totomohiro.qtstudy.ui.setting.SettingActivity;
import com.example.totomohiro.qtstudy.ui.setting.about.AboutActivity;
import com.example.totomohiro.qtstudy.ui.setting.about.WeChatActivity;
import com.example.totomohiro.qtstudy.ui.setting.modifyPhone.ModifyPhone1Activity;
import com.example.totomohiro.qtstudy.ui.setting.modifyPhone.ModifyPhone2Activity;
import com.example.totomohiro.qtstudy.ui.setting.modifyPhone.ModifyPhone3Activity;
import com.example.totomohiro.qtstudy.ui.user.modifypwd.ModifyPwdActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;
import com.yz.net.config.Urls;
import com.yz.net.util.DownloadUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Résumé, payments, settings, account security and the about pages. */
public class AccountScreensTest extends MineCase {

    private JsonObject student(String mobile) {
        // Reads userId as a long from the user row found by mobile and passes it to studentOf.
        return store.studentOf(store.userByMobile(mobile).get("userId").getAsLong());
    }

    @Test
    public void academicResumeShowsAndDownloadsThePdf() throws Exception {
        int id = signUp("13700070011");
        // The name is set in the store before the screen opens, so both the shown name and the
        // saved file name carry it.
        student("13700070011").addProperty("studentName", "王五");
        // Granted before the screen starts, because the test later saves the PDF to the download
        // path.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AcademicResumeActivity resume = start(AcademicResumeActivity.class);
        settled(); // the resume (its PDF made on the server) and the student's name come apart
        assertEquals("王五", text(resume, R.id.tv_student_name));
        // The expected bytes are the store's PDF for the student id that signUp returned.
        byte[] pdf = store.file("resume/" + id + ".pdf");
        until(() -> {
            // Only .pdf files in the screen's cache count. The wait ends when exactly one exists
            // and its bytes equal the store's, and an IOException while reading means keep
            // waiting.
            File[] cached = resume.getCacheDir().listFiles((d, n) -> n.endsWith(".pdf"));
            try {
                return cached != null && cached.length == 1 && java.util.Arrays.equals(pdf, Files.readAllBytes(cached[0].toPath()));
            } catch (java.io.IOException e) {
                return false;
            }
        });

        click(resume, R.id.tv_top_bar_right);
        dialogWith("将下载简历:\n学业简历-王五.pdf").findViewById(R.id.tv_sure).performClick();
        // The saved name joins the dialog's title text with the student's name.
        File saved = new File(DownloadUtil.getInstance().getSavePath(), "学业简历-王五.pdf");
        // Waiting for the full length first means the byte comparison never sees a partly written
        // file.
        until(() -> saved.length() == pdf.length);
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void paymentRecordsShowOnlySuccessfulOnes() throws Exception {
        int id = signUp("13700070012");
        // Three records with statuses 1, 2 and 4 go into the store; only status 2 is expected to
        // be listed.
        for (String status : new String[]{"1", "2", "4"}) {
            JsonObject pay = new JsonObject();
            pay.addProperty("studentId", id);
            pay.addProperty("payContent", "学费" + status);
            pay.addProperty("payAmount", "100");
            pay.addProperty("payTime", 0);
            pay.addProperty("payStatus", status);
            // Rows are added straight to the store's payments list, so the screen's request
            // returns them with no sign-in step between.
            store.rows("payments").add(pay);
        }
        PaymentInformationActivity payments = start(PaymentInformationActivity.class);
        RecyclerView list = payments.findViewById(R.id.recycler_view);
        // The row is laid out by hand (laidOut) because the list is not laid out by itself in this
        // test environment; the wait needs both one item and a laid-out title view.
        until(() -> list.getAdapter().getItemCount() == 1 && laidOut(list).findViewById(R.id.tv_title) != null);
        assertEquals("学费2", text(payments, R.id.tv_title));
        // The stored amount "100" is shown as "￥100.0", so it is read as a number and printed with
        // one decimal.
        assertTrue(text(payments, R.id.tv_item_content).startsWith("￥100.0\n"));
        assertTrue(text(payments, R.id.tv_item_content).contains("已成功"));
    }

    @Test
    public void settingsClearCacheAndKeepSwitches() throws Exception {
        signUp("13700070013");
        long signedIn = System.currentTimeMillis();
        JsonObject user = store.userByMobile("13700070013");
        // A 300 KB file makes sure the cache size label is above 0KB before clearing.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.tmp").toPath(), new byte[300 * 1024]);
        SettingActivity settings = start(SettingActivity.class);
        assertNotEquals("0KB", text(settings, R.id.clearText));
        click(settings, R.id.clearBtn);
        toast("缓存已清理");
        assertEquals("0KB", text(settings, R.id.clearText));
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.tmp").exists());

        until(() -> System.currentTimeMillis() > signedIn + 6000); // past the sign-in's own report (5 s on)
        // Blanking platform means the wait below can only end if the push switch itself sends a
        // new report.
        user.addProperty("platform", "");
        click(settings, R.id.switch_push);
        // The default is true, so false here shows the switch wrote false rather than the key
        // being absent.
        assertFalse(SpUtil.getUserSp().getBoolean("allow_push", true));
        // Toggling push reports the platform "android" back to the server row.
        until(() -> user.get("platform").getAsString().equals("android"));
        click(settings, R.id.switch_save_video);
        assertFalse(SpUtil.getUserSp().getBoolean("allow_save", true));
        // A fresh settings screen reads the saved flag and shows push switched off.
        assertFalse(start(SettingActivity.class).<android.widget.CompoundButton>findViewById(R.id.switch_push).isChecked());
    }

    @Test
    public void deleteTheAccountAfterConfirming() throws Exception {
        signUp("13700070014");
        // Waits until sign-up has saved a userId, before the delete is tried.
        until(() -> !SpUtil.getUserSp().getString("userId", "").isEmpty());
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rl_account_security);
        SecurityActivity security = follow(settings, SecurityActivity.class);
        click(security, R.id.deleteUser);
        dialogWith("确定要注销当前账号?").findViewById(R.id.tv_sure).performClick();
        toast("注销成功");
        // The delete removes the user row from the store, clears the signed-in state, and leads
        // back to login.
        assertNull(store.userByMobile("13700070014"));
        assertFalse(SpUtil.isSign());
        started(security, LoginActivity.class);
    }

    @Test
    public void changeTheBoundPhoneInThreeSteps() throws Exception {
        signUp("13700070015");
        ModifyPhone1Activity step1 = start(ModifyPhone1Activity.class);
        // The mobile is masked with the first three and last four digits kept: 13700070015 becomes
        // 137****0015.
        assertEquals("137****0015", text(step1, R.id.mobileText));
        click(step1, R.id.modifyBtn);
        ModifyPhone2Activity step2 = follow(step1, ModifyPhone2Activity.class);
        click(step2, R.id.sendCode);
        toast("验证码已发送");
        // store.lastCode gives the code the store last issued for that number, so the entered code
        // is always the right one.
        type(step2, R.id.codeEdit, store.lastCode("13700070015"));
        click(step2, R.id.nextBtn);
        toast("验证成功");
        ModifyPhone3Activity step3 = follow(step2, ModifyPhone3Activity.class);
        type(step3, R.id.newMobileEdit, "13700070016");
        click(step3, R.id.sendCode);
        toast("验证码已发送");
        type(step3, R.id.codeEdit, store.lastCode("13700070016"));
        click(step3, R.id.modifyBtn);
        toast("手机号修改成功");
        started(step3, MainActivity.class);
        assertEquals("13700070016", store.userByMobile("13700070016").get("mobile").getAsString());
        // The row moved to the new number; no user is left under the old one.
        assertNull(store.userByMobile("13700070015"));
    }

    @Test
    public void changeThePassword() throws Exception {
        signUp("13700070017");
        ModifyPwdActivity pwd = start(ModifyPwdActivity.class);
        // "pw123456" is the password signUp set, as the last assertion of
        // malformedPhoneAndMismatchedStepsAreRefused confirms.
        type(pwd, R.id.oldPwdEdit, "pw123456");
        type(pwd, R.id.newPwdEdit, "new654321");
        type(pwd, R.id.newPwdEdit2, "new654321");
        click(pwd, R.id.modifyBtn);
        toast("修改成功");
        assertTrue(pwd.isFinishing());
        assertEquals("new654321", store.userByMobile("13700070017").get("password").getAsString());
    }

    @Test
    public void malformedPhoneAndMismatchedStepsAreRefused() throws Exception {
        signUp("13700070018");
        ModifyPhone2Activity step2 = start(ModifyPhone2Activity.class);
        click(step2, R.id.sendCode);
        toast("验证码已发送");
        // Picks a code that differs from the issued one: if the store issued 000000, 111111 is
        // typed instead.
        type(step2, R.id.codeEdit, "000000".equals(store.lastCode("13700070018")) ? "111111" : "000000");
        click(step2, R.id.nextBtn);
        toast("验证码错误或已过期");
        // A refused code starts no next step.
        assertNull(shadowOf(step2).getNextStartedActivity());

        ModifyPhone3Activity step3 = start(ModifyPhone3Activity.class);
        click(step3, R.id.sendCode);
        toast("请输入正确的手机号");
        // Clears the recorded toasts so the second refusal has to raise its own toast rather than
        // match the first.
        org.robolectric.shadows.ShadowToast.reset();
        // Seven digits are too short for a mobile number.
        type(step3, R.id.newMobileEdit, "1370007");
        click(step3, R.id.sendCode);
        toast("请输入正确的手机号");
        type(step3, R.id.newMobileEdit, "13700070019");
        // No code was ever sent to 13700070019, so any code is refused and the bound number stays
        // the same.
        type(step3, R.id.codeEdit, "123456");
        click(step3, R.id.modifyBtn);
        toast("验证码错误或已过期");
        assertEquals("13700070018", store.userByMobile("13700070018").get("mobile").getAsString());

        ModifyPwdActivity pwd = start(ModifyPwdActivity.class);
        type(pwd, R.id.oldPwdEdit, "pw123456");
        // With only the old password filled in, the empty new fields are refused first.
        click(pwd, R.id.modifyBtn);
        toast("请将信息填写完善");
        type(pwd, R.id.newPwdEdit, "a1234567");
        type(pwd, R.id.newPwdEdit2, "b1234567");
        click(pwd, R.id.modifyBtn);
        toast("两次输入的密码不一致");
        // The new fields now match (a1234567), so only the wrong old password is left to refuse.
        type(pwd, R.id.oldPwdEdit, "wrong");
        type(pwd, R.id.newPwdEdit2, "a1234567");
        click(pwd, R.id.modifyBtn);
        toast("原密码错误");
        assertFalse(pwd.isFinishing());
        assertEquals("pw123456", store.userByMobile("13700070018").get("password").getAsString());
    }

    @Test
    public void aboutUsChecksForUpdatesAndOpensPages() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.aboutLayout);
        AboutActivity about = follow(settings, AboutActivity.class);
        // The installed version is 1.0.6 and the seed offers 1.0.7, so the first check reports an
        // update.
        assertEquals("1.0.6", text(about, R.id.versionTitle));
        click(about, R.id.versionLayout);
        toast("当前不是最新版本");
        JsonObject release = seed().getAsJsonObject("version");
        // Setting the offer to the installed version flips the answer. The finally block restores
        // 1.0.7 even if the toast check fails.
        release.addProperty("upGradeVersion", "1.0.6");
        try {
            click(about, R.id.versionLayout);
            toast("当前是最新版本");
        } finally {
            release.addProperty("upGradeVersion", "1.0.7");
        }
        click(about, R.id.weLayout);
        follow(about, WeChatActivity.class);
        click(about, R.id.yszcLayout);
        // The privacy page opens in the web view, with its address passed as the "url" extra.
        assertEquals(Urls.PRIVACY_POLICY, started(about, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aboutTheAppLeadsIntoTheAreas() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        click(main, R.id.tv_about_app);
        AboutAppActivity aboutApp = follow(main, AboutAppActivity.class);
        click(aboutApp, R.id.tv_exchange_and_share_see_more);
        // The courses see-more closes the about page and switches the main screen to the share
        // tab, whose label takes the highlight color.
        assertTrue(aboutApp.isFinishing());
        assertEquals(main.getResources().getColor(R.color.ff128af4), ((TextView) main.findViewById(R.id.tab_share)).getCurrentTextColor());

        AboutAppActivity again = start(AboutAppActivity.class);
        click(again, R.id.tv_professional_courses_see_more);
        started(again, AllCurriculumCourseActivity.class);
    }
}
