package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.ShareDuplicateActivity;
import com.telmetix.client.module.detail.bean.ShareLoginSuccessBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiresult.ApiResult;
import app.api.ApiRequests;
import callback.RequestCallback;

/** Z1: a product shared earns the share coupon; sharing it again leads to the duplicate page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ProductTestBase {

    ShareLoginSuccessBean share(String platform) {
        AtomicReference<ShareLoginSuccessBean> answer = new AtomicReference<>();
        ApiRequests.getShareCoupon(app(), "1001", ShareLoginSuccessBean.getShareType(platform),
                ShareLoginSuccessBean.hasCallBack(platform), new RequestCallback<ShareLoginSuccessBean>() {
                    @Override
                    public void onStart(ApiResult result) {
                    }

                    @Override
                    public void onFailure(ApiResult data, Throwable t) {
                        throw new AssertionError(data.extraInfo);
                    }

                    @Override
                    public void onSuccess(ShareLoginSuccessBean bean, ApiResult result) {
                        answer.set(bean);
                    }
                });
        return await("the share answer", answer::get);
    }

    @Test
    public void aSecondShareOfTheSameProductIsADuplicate() {
        ShareLoginSuccessBean first = share("share_whatsApp");
        assertEquals(1, first.type);
        assertFalse(first.isCouponCountOver());

        ShareLoginSuccessBean again = share("share_twitter");
        assertEquals(3, again.type);
        ShareDuplicateActivity page = Robolectric.buildActivity(ShareDuplicateActivity.class,
                new Intent(app(), ShareDuplicateActivity.class).putExtra("commissionData", again)).setup().get();
        assertEquals("5%", ((TextView) page.findViewById(R.id.tv_commission)).getText().toString());
    }
}
