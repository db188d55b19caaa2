/*
 * These Robolectric tests start PhoneVerify and SignUpComplete with Intents, type into their
 * fields and click their buttons. They then check the next started activity, toasts, dialogs and
 * the users stored by the shared ShopServer. Verification codes are read back from the line that
 * PhoneAuthProvider logs under the FirebaseAuth tag, so enterCode must follow a verification that
 * logged one. The server and its users live for the whole run, so users stored by one test are
 * still there in the next. For that reason each test works with its own phone number.
 */
package xyz.fendetix.zstar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lib.app.common.utils.ImageUtils;
import xyz.fendetix.zstar.activities.PhoneVerify;
import xyz.fendetix.zstar.activities.SignUpComplete;

/** Phone verification, password reset and sign-up, as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * This calls the server first so the app's first request already reaches the local server.
     * setup() then drives the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        TestShop.server();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static PhoneVerify startVerify(String phoneNumber) throws Exception {
        // The number is passed without a country code. The first test's log check shows that the
        // screen sends it with +1 in front.
        return start(PhoneVerify.class, new Intent().putExtra("phoneNumber", phoneNumber));
    }

    /** The last "SMS" of the sign-in stand-in: a log line that ends with the code. */
    private static String lastSms() {
        // Each accepted verifyPhoneNumber call adds one line, so the last entry belongs to the
        // latest verification. If nothing was logged, get(-1) throws IndexOutOfBoundsException.
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuth");
        return sms.get(sms.size() - 1).msg;
    }

    private static void enterCode(PhoneVerify verify, boolean right) {
        // The code is the last six characters of the log line, so "…verification code is 042517"
        // gives 042517. A wrong entry is 000000, or 111111 when the real code happens to be
        // 000000, so it never matches by chance.
        String code = lastSms().substring(lastSms().length() - 6);
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_verify).performClick();
        // This runs the main looper so the sign-in result and any activity start are handled
        // before the caller asserts.
        TestShop.idle();
    }

    @Test
    public void theSentCodeOpensSignUpWithThePhoneNumber() throws Exception {
        PhoneVerify verify = startVerify("5550100300");
        // The logged recipient shows that the screen prefixed the number with +1.
        assertTrue(lastSms().startsWith("SMS to +15550100300"));
        enterCode(verify, true);
        Intent next = shadowOf(verify).getNextStartedActivity();
        // A right code moves on to SignUpComplete, carrying the unprefixed number, and finishes
        // the verify screen.
        assertEquals(SignUpComplete.class.getName(), next.getComponent().getClassName());
        assertEquals("5550100300", next.getStringExtra("phoneNumber"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aWrongCodeOrAMalformedNumberIsRefused() throws Exception {
        PhoneVerify verify = startVerify("5550100300");
        enterCode(verify, false);
        assertTrue(TestShop.texts(verify).contains("Invalid OTP ! Please enter correct OTP"));
        assertNull(shadowOf(verify).getNextStartedActivity());

        // "555-01" becomes "+1555-01". The hyphen fails the provider's "+ and 6 to 15 digits"
        // check, so onVerificationFailed fires and no code is logged for this screen.
        PhoneVerify malformed = startVerify("555-01");
        TestShop.idle();
        assertTrue(TestShop.texts(malformed).contains("Verification Failed !! Invalid  verification Code"));
        // The last logged code belongs to the earlier screen's verification, not this one, so
        // entering it must not sign in or finish the screen.
        enterCode(malformed, true);
        assertFalse(malformed.isFinishing());
    }

    @Test
    public void resetChangesThePasswordAndAnEmptyOneIsRefused() throws Exception {
        // The first pass sets a real password and the second tries an empty one. The stored
        // password must end as the first.
        for (String password : new String[] {"newpass7", ""}) {
            // This phone must already be a server user, because the reset only changes known users
            // and the check below reads its record.
            PhoneVerify verify = start(PhoneVerify.class, new Intent().putExtra("phoneNumber", "5550100200").putExtra("resetPass", true));
            enterCode(verify, true);
            // With resetPass set, a right code opens a dialog for the new password instead of
            // starting sign-up.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.user_password)).setText(password);
            dialog.findViewById(R.id.dialog_button).performClick();
            // With an empty password the condition holds at once, and waitFor returns without
            // running the looper. The refusal toast must therefore appear directly within the
            // click.
            TestShop.waitFor(() -> verify.isFinishing() || password.isEmpty());
            assertEquals(password.isEmpty() ? "Invalid Phone or Password" : "Your password has been changed", ShadowToast.getTextOfLatestToast());
            assertEquals(!password.isEmpty(), verify.isFinishing());
        }
        // Only the first pass reached the server, so the record keeps newpass7.
        assertEquals("newpass7", TestShop.server().users.get("5550100200").get("password").getAsString());
    }

    /**
     * These are valid inputs in field()'s order: name, phone, password, address, city.
     */
    private static final String[] GOOD = {"Ann Lee", "5550100400", "pass123", "9 Elm Road", "Shelbyville"};

    private static SignUpComplete startSignUp(String phoneNumber) throws Exception {
        return start(SignUpComplete.class, new Intent().putExtra("phoneNumber", phoneNumber));
    }

    /**
     * Index 0–4 maps to the form fields in the order the form validates them.
     */
    private static EditText field(SignUpComplete signUp, int i) {
        return signUp.findViewById(new int[] {R.id.user_name, R.id.user_phone, R.id.user_password, R.id.user_address, R.id.user_city}[i]);
    }

    @Test
    public void formIsCheckedInOrderThenRegistersTheUserWithThePhotoOnce() throws Exception {
        // The intent's "12" fills the phone field, and the loop below must replace it.
        SignUpComplete signUp = startSignUp("12");
        int users = TestShop.server().users.size();
        // Each click must flag exactly the first still-invalid field and none after it. That field
        // is then filled, so five clicks walk the fields in order.
        for (int i = 0; i < 5; i++) {
            signUp.findViewById(R.id.signupBtn).performClick();
            assertNotNull(field(signUp, i).getError());
            assertTrue(i == 4 || field(signUp, i + 1).getError() == null);
            field(signUp, i).setText(GOOD[i]);
        }
        TestShop.idle();
        // None of the refused clicks registered a user on the server.
        assertEquals(users, TestShop.server().users.size());
        signUp.findViewById(R.id.signupBtn).performClick();
        TestShop.waitFor(signUp::isFinishing);
        // The user is stored under the phone typed into the form, 5550100400, not the intent's
        // "12".
        assertEquals("Shelbyville", TestShop.server().users.get("5550100400").get("city").getAsString());
        // The server records the uploaded picture part's length, so it must equal the byte count
        // that ImageUtils.toBytes gives for the shown photo.
        int photoSize = ImageUtils.toBytes(((ImageView) signUp.findViewById(R.id.user_photo)).getDrawable()).length;
        assertNotEquals(0, photoSize);
        assertEquals(photoSize, TestShop.server().users.get("5550100400").get("picture_size").getAsInt());

        // A second sign-up with the same phone is refused by the server. Its message is toasted
        // and the screen stays open.
        SignUpComplete again = startSignUp("5550100400");
        for (int i = 0; i < 5; i++) {
            field(again, i).setText(GOOD[i]);
        }
        again.findViewById(R.id.signupBtn).performClick();
        TestShop.waitFor(() -> "The phone 5550100400 is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void takePhotoNeedsTheCameraThenShowsTheTakenPicture() throws Exception {
        SignUpComplete signUp = startSignUp("5550100500");
        ShadowActivity shadow = shadowOf(signUp);
        // Without CAMERA, choosing the first picker item starts nothing. After the permission is
        // granted, the same choice starts the camera.
        for (boolean granted : new boolean[] {false, true}) {
            if (granted) {
                shadowOf(signUp.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            }
            signUp.findViewById(R.id.user_photo_edit_fab).performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            picker.getListView().performItemClick(null, 0, 0);
            // peek leaves the started intent queued, so getNextStartedActivityForResult below
            // still returns the camera intent.
            assertEquals(granted, shadow.peekNextStartedActivityForResult() != null);
        }
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The result carries the bitmap in the "data" extra, and the screen must show that same
        // Bitmap object.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) signUp.findViewById(R.id.user_photo)).getDrawable()).getBitmap());
    }

    @Test
    public void policyOpensInTheWebDialogAndTheLoginTextClosesTheScreen() throws Exception {
        SignUpComplete signUp = startSignUp("5550100600");
        signUp.findViewById(R.id.refund_policy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lives in its own window, so its texts are read from that window's decor view
        // and not the activity's.
        assertTrue(TestShop.texts(dialog.getWindow().getDecorView()).contains("Refund Policy"));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());

        // The login text simply closes the sign-up screen.
        signUp.findViewById(R.id.signup_loginText).performClick();
        assertTrue(signUp.isFinishing());
    }
}
