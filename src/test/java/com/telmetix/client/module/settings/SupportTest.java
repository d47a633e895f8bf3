/*
 * Tests the customer service screen and the contact form, each opened from the intent that the
 * app's URL router builds for a site link rather than by navigating to it. A helper creates a
 * signed-in shopper holding one order, so the form has an order to attach. Topics are chosen by
 * clicking items in the form's popup list, reached by reflection through its topicPopup field.
 * Sent messages are read back from the server's store, the newest being last in the list.
 */
package com.telmetix.client.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.login.LoginTestBase;
import com.telmetix.client.module.settings.activity.ContactActivity;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlRouter;
import stubserver.Api;
import stubserver.SettingsApi;
import stubserver.Store;

/**
 * Reaching customer service, and the contact form with its topic, order and photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SupportTest extends LoginTestBase {

    /**
     * Creates the shopper, gives them one order with the given id, then signs in. The order list
     * is changed only while holding the store's lock.
     */
    private static Store.User shopperWithOrder(String email, String orderId) {
        Store.User user = newShopper(email, "secret1");
        Store.Order order = new Store.Order();
        order.id = orderId;
        order.userId = user.id;
        order.status = "3";
        synchronized (server.store) {
            user.orders.add(order);
        }
        signIn(email, "secret1");
        return user;
    }

    /** The screen that the app's link routing opens for a link of the shop's site. */
    private static Intent link(String path) {
        // routeIntent fills the empty intent in place from the parsed Uri, so the returned intent
        // carries whatever screen and extras the router chose for the path.
        DeepLinkRequest request = new DeepLinkRequest();
        request.uri = Uri.parse("https://m.shop.example" + path);
        Intent intent = new Intent();
        UrlRouter.routeIntent(app(), intent, request);
        return intent;
    }

    private static ContactActivity openForm() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, link("/contact.html")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The form counts as ready once the hint text starts with its expected opening words.
        await("the topics", () -> text(root, R.id.tvContactUsHint).startsWith("Tell us what happened"));
        return activity;
    }

    /** Picks a topic from the form's drop-down list, as a tap on it does. */
    private static void chooseTopic(ContactActivity activity, int index) {
        tap(activity.findViewById(R.id.layoutTopicOption));
        // The PopupWindow sits two private fields deep, in topicPopup and then its popupWindow
        // field, so renaming either field breaks this helper.
        PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "topicPopup"), "popupWindow");
        ListView list = (ListView) popup.getContentView();
        // The row view is built from the adapter, so performItemClick runs the list's item-click
        // listener with position and id both equal to index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    @Test
    public void customerServiceShowsTheWaysToReachUsAndOpensLiveChat() {
        shopperWithOrder("nia@example.com", "5001");
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class, link("/customer-service")).setup().get();
        View root = activity.getWindow().getDecorView();

        await("the stand-in's contact details", () -> text(root, R.id.tv_live_chat_desc).equals("Chat with us 24/7"));
        // Once the live chat line has arrived, the phone description is compared whole, line
        // breaks included.
        assertEquals("+1 555 555 0123\nCalls are free from the UK and the US.\nMonday to Friday 9:00 - 18:00\nSaturday 10:00 - 16:00",
                text(root, R.id.tvCompanyPhoneDesc));

        // The message row stays hidden here: the form is reached by its contact link.
        assertEquals(View.GONE, root.findViewById(R.id.layoutSubmitMessage).getVisibility());
        tap(root.findViewById(R.id.layoutLiveChat));
        Intent chat = await("the live chat", () -> shadowOf(activity).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
        // Only the page path inside webUrl is checked, and the URL itself serves as the failure
        // message.
        assertTrue(chat.getStringExtra("webUrl"), chat.getStringExtra("webUrl").contains("/udesk.html"));
    }

    @Test
    public void theFormSendsTheMessageWithTheOrderAndAPhoto() throws IOException {
        shopperWithOrder("oli@example.com", "5002");
        ContactActivity activity = openForm();
        View root = activity.getWindow().getDecorView();
        assertEquals("oli@example.com", text(root, R.id.etEmail));

        // Topic index 3 carries the label Returns and refunds and shows the order list, where the
        // shopper's one order is then ticked.
        chooseTopic(activity, 3);
        assertEquals("Returns and refunds", text(root, R.id.tvTopicOption));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutOrder).getVisibility());
        CheckBox order = await("the order list", () -> (CheckBox) root.findViewById(R.id.cbOrder));
        order.performClick();

        // A 2048-byte file of zero bytes is handed to takeSuccess as if the photo picker had
        // returned it. Only the count of attached images is checked afterwards.
        File photo = File.createTempFile("damage", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }
        activity.takeSuccess(new TResult(Collections.singletonList(new TImage(photo.getPath()))));
        type(root, R.id.etContent, "The parcel arrived damaged.");
        tap(root.findViewById(R.id.tv_submit));

        await("the form to close", activity::isFinishing);
        List<SettingsApi.Message> messages = SettingsApi.messages(server.store);
        // The last message in the list is the one this form sent.
        SettingsApi.Message sent = messages.get(messages.size() - 1);
        assertEquals("40", sent.topic);
        // Ticked order ids are each followed by a comma, so the single order 5002 is sent as 5002
        // with a trailing comma.
        assertEquals("5002,", sent.orders);
        assertEquals("oli@example.com", sent.email);
        assertEquals("The parcel arrived damaged.", sent.content);
        assertEquals(1, sent.images.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTopicOfNeitherKindSendsTheOrderNumberTypedInItsField() {
        shopperWithOrder("quin@example.com", "5003");
        // The existing handler is kept so the override can delegate to it and the finally block
        // can restore it for later tests.
        Api.Handler topics = server.api.find("/api/article/getTopic/");
        // The first topic comes with a pre-sales flag that is neither 1 nor 2.
        server.api.on("/api/article/getTopic/", c -> {
            Map<String, Object> answer = (Map<String, Object>) topics.handle(c);
            ((List<Map<String, Object>>) answer.get("option")).get(0).put("is_pre_sales", 0);
            return answer;
        });
        try {
            ContactActivity activity = openForm();
            View root = activity.getWindow().getDecorView();

            chooseTopic(activity, 0);
            // For this topic the form shows a free-text order number field instead of the order
            // list, and that text is sent as typed, with no trailing comma.
            assertEquals(View.VISIBLE, root.findViewById(R.id.et_order_num).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.layoutOrder).getVisibility());
            type(root, R.id.et_order_num, "5003");
            type(root, R.id.etContent, "Can I still change the size?");
            tap(root.findViewById(R.id.tv_submit));

            await("the form to close", activity::isFinishing);
            List<SettingsApi.Message> messages = SettingsApi.messages(server.store);
            assertEquals("5003", messages.get(messages.size() - 1).orders);
        } finally {
            server.api.on("/api/article/getTopic/", topics);
        }
    }

    @Test
    public void theFormNamesWhatIsMissingBeforeSending() {
        newShopper("pam@example.com", "secret1");
        signIn("pam@example.com", "secret1");
        ContactActivity activity = openForm();
        View root = activity.getWindow().getDecorView();
        View submit = root.findViewById(R.id.tv_submit);
        // The message count is taken first so the end can check that none of the failed submits
        // sent anything.
        int sent = SettingsApi.messages(server.store).size();

        // Each submit reports only the first problem, in the order topic, message length, order,
        // email; with no topic chosen, the topic error shows even though everything else is empty.
        tap(submit);
        assertEquals(activity.getString(R.string.contact_us_topic_empty), toast());

        chooseTopic(activity, 0);
        type(root, R.id.etContent, "Hi");
        tap(submit);
        // Hi has 2 characters, below the 5 to 200 range given in the error text.
        assertEquals(activity.getString(R.string.contact_us_message_error, 5, 200), toast());

        // Topic 3 needs an order and none is ticked, so the order error comes next.
        chooseTopic(activity, 3);
        type(root, R.id.etContent, "Where is my refund?");
        tap(submit);
        assertEquals(activity.getString(R.string.contact_us_order_number_empty), toast());

        // Back on topic 0 no order is needed, which leaves the malformed email as the only
        // failure.
        chooseTopic(activity, 0);
        type(root, R.id.etEmail, "pam@");
        tap(submit);
        assertEquals(activity.getString(R.string.contact_us_email_invalid), toast());
        assertFalse(activity.isFinishing());
        assertEquals(sent, SettingsApi.messages(server.store).size());
        // This shopper has no orders, so the no-order notice is shown.
        assertTrue(root.findViewById(R.id.tvNoOrder).getVisibility() == View.VISIBLE);
    }
}
