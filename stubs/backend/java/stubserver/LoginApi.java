// Stand-in for the app's shop server: what signing in and passwords need beyond AccountApi —
// the picture codes (captchas) that sign-up and the password reset ask for, the reset by an
// emailed link, the change of password, and the privacy choices asked at sign-up. The mail the
// server would send goes to an outbox that the stand-in keeps in memory.
//
// Sign-up: this area wraps AccountApi's account/register/. Once a sign-up of a session was
// refused, its next ones must give the picture code that account/code/ drew for the session;
// without the right code they are refused with 40000, after which the app shows the code field
// and its picture. A successful sign-up ends this.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Api.obj;

public class LoginApi {
    /** The refusal after which the app asks for the picture code. */
    static final String NEED_CODE = "40000";
    static final long RESET_LINK_MILLIS = 24L * 60 * 60 * 1000;

    /** One mail that the server sent. */
    public static class Mail {
        public final String to, subject, link;

        Mail(String to, String subject, String link) {
            this.to = to;
            this.subject = subject;
            this.link = link;
        }
    }

    /** What this area keeps per store: codes drawn, reset keys, the outbox and privacy choices. */
    static class State {
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String[]> resets = new HashMap<>();
        final List<Mail> outbox = new ArrayList<>();
        final Map<String, Map<String, Integer>> privacy = new HashMap<>();
        /** Sessions whose sign-ups need the picture code. */
        final java.util.Set<String> needCode = new java.util.HashSet<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static State state(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    /** The mails sent so far, oldest first. */
    public static List<Mail> outbox(Store store) {
        return state(store).outbox;
    }

    /** The codes that the last pictures showed, by "s" + session id or "d" + device id. */
    public static Map<String, String> shownCodes(Store store) {
        return new HashMap<>(state(store).codes);
    }

    public static void register(Api api) {
        Api.Handler signUp = api.find("/api/account/register/");
        api.on("/api/account/code/", LoginApi::code)
                .on("/api/account/register/", c -> signUp(c, signUp))
                .on("/api/account/findPassword/", LoginApi::findPassword)
                .on("/api/newpwd/checkEncryptKey/", LoginApi::checkKey)
                .on("/api/newpwd/editPsw/", LoginApi::resetPassword)
                .on("/api/account/updatePwd/", LoginApi::changePassword)
                .on("/api/ajax/getGdprContent/", LoginApi::privacyChoices)
                .on("/api/ajax/updateGdprStatus/", LoginApi::savePrivacyChoices);
    }

    /**
     * A picture of four digits; the answer is kept for the device (device_id) or else for the
     * session, and a new picture replaces it. The reply is the PNG itself.
     */
    static String codeKey(Call c) {
        return c.str("device_id").isEmpty() ? "s" + c.session.id : "d" + c.str("device_id");
    }

    static Object code(Call c) {
        String key = codeKey(c);
        String digits = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        state(c.store).codes.put(key, digits);
        return picture(digits);
    }

    static Object signUp(Call c, Api.Handler signUp) {
        State s = state(c.store);
        try {
            if (s.needCode.contains(c.session.id)) checkCode(c, "s" + c.session.id, c.str("regcaptcha"));
            Object result = signUp.handle(c);
            s.needCode.remove(c.session.id);
            return result;
        } catch (Api.Fail f) {
            s.needCode.add(c.session.id);
            throw f;
        }
    }

    /** The code must match the last picture for the key; a code is good for one success only. */
    static void checkCode(Call c, String key, String typed) {
        String shown = state(c.store).codes.get(key);
        if (typed.isEmpty() || shown == null) throw Api.fail(NEED_CODE, "Please enter the code in the picture.");
        if (!shown.equals(typed.trim())) throw Api.fail(NEED_CODE, "The code does not match the picture. Please try the new one.");
        state(c.store).codes.remove(key);
    }

    static Object findPassword(Call c) {
        String email = c.need("email", "your email").toLowerCase(Locale.ROOT);
        checkCode(c, codeKey(c), c.str("code"));
        Store.User u = c.store.usersByEmail.get(email);
        if (u == null) throw Api.fail(Api.NOT_FOUND, "No account uses this email address.");
        String key = UUID.randomUUID().toString().replace("-", "");
        State s = state(c.store);
        s.resets.put(key, new String[]{u.id, String.valueOf(System.currentTimeMillis() + RESET_LINK_MILLIS)});
        s.outbox.add(new Mail(u.email, "Reset your password", "/new-password?encrypt=" + key));
        return "We have sent a link to reset your password to " + u.email + ".";
    }

    static Store.User resetUser(Call c, String key) {
        String[] reset = state(c.store).resets.get(key);
        if (reset == null || Long.parseLong(reset[1]) < System.currentTimeMillis())
            throw Api.fail(Api.FAILED, "This link has expired. Please ask for a new one.");
        return c.store.users.get(reset[0]);
    }

    static Object checkKey(Call c) {
        Store.User u = resetUser(c, c.need("encrypt", "the link"));
        return obj("customers_email", u.email);
    }

    static void setPassword(Store.User u, String pwd, String again) {
        if (pwd.length() < 6) throw Api.fail(Api.FAILED, "Your password needs at least 6 characters.");
        if (!pwd.equals(again)) throw Api.fail(Api.FAILED, "The two passwords do not match.");
        u.pwdHash = Store.hash(u.email.toLowerCase(Locale.ROOT) + ":" + pwd);
    }

    static Object resetPassword(Call c) {
        String key = c.need("encrypt", "the link");
        Store.User u = resetUser(c, key);
        setPassword(u, c.need("pwd", "a new password"), c.str("pwd2"));
        state(c.store).resets.remove(key);
        return "Your password was reset.";
    }

    static Object changePassword(Call c) {
        Store.User u = c.needUser();
        if (!c.store.checkPassword(u, c.need("cur_pwd", "your current password")))
            throw Api.fail(Api.FAILED, "Your current password is not correct.");
        setPassword(u, c.need("new_pwd", "a new password"), c.str("con_pwd"));
        return "Your password was changed.";
    }

    static String shopper(Call c) {
        Store.User u = c.user();
        return u != null ? "u" + u.id : "s" + c.session.id;
    }

    /** The privacy choices of shop-data's privacyChoices, with what this shopper chose. */
    static Object privacyChoices(Call c) {
        Map<String, Integer> chosen = state(c.store).privacy.getOrDefault(shopper(c), new HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : c.store.data.getAsJsonArray("privacyChoices")) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            list.add(obj("name", name, "title", o.get("title").getAsString(), "content", o.get("content").getAsString(),
                    "status", chosen.getOrDefault(name, o.get("status").getAsInt())));
        }
        return obj("contentList", list);
    }

    static Object savePrivacyChoices(Call c) {
        if (!"1".equals(c.str("is_agree"))) throw Api.fail(Api.FAILED, "Please agree to the privacy policy.");
        Map<String, Integer> chosen = new LinkedHashMap<>();
        for (JsonElement e : c.store.data.getAsJsonArray("privacyChoices")) {
            String name = e.getAsJsonObject().get("name").getAsString();
            String v = c.str(name);
            if (!v.isEmpty()) {
                if (!v.matches("[01]")) throw Api.fail(Api.FAILED, "A privacy choice is 0 or 1.");
                chosen.put(name, Integer.parseInt(v));
            }
        }
        state(c.store).privacy.put(shopper(c), chosen);
        return "";
    }

    /** Four digits drawn as seven-segment figures, dark on light, 100 by 40 pixels. */
    static byte[] picture(String digits) {
        // Segments a to g of each digit, as in a pocket calculator.
        String[] lit = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2, 0xF2, 0xF2));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x22, 0x22, 0x22));
        for (int i = 0; i < digits.length(); i++) {
            int x = 10 + i * 22, y = 6, w = 14, h = 14, t = 3;
            for (char s : lit[digits.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h); break;
                    case 'c': g.fillRect(x + w - t, y + h, t, h); break;
                    case 'd': g.fillRect(x, y + 2 * h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h, t, h); break;
                    case 'f': g.fillRect(x, y, t, h); break;
                    default: g.fillRect(x, y + h - t / 2, w, t); break;
                }
            }
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
