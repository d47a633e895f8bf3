/*
 * Shows a consent dialog that lists privacy-policy items, lets the user toggle each item or all of
 * them, and sends the chosen statuses to the server. show() builds the views through createView()
 * and opens the AlertDialog. It then either uses the list passed to the constructor or fetches one
 * through policyCallback. Selection state lives in three places that must agree: the status fields
 * in the adapter's own item copies, the selectedCount counter, and the select-all icon's selected
 * flag, which is mirrored by a "1"/"0" tag. Pressing agree sends the adapter's name-to-status map,
 * and on dismissal the ResultListener learns whether agreement succeeded and which list to use.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telmetix.client.R;
import com.telmetix.client.module.login.bean.PrivacyPolicyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.config.ServerConfig;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import span.PlainTextSegment;
import span.SpanBuilder;
import span.TextSegment;
import link.LinkSpan;
import link.LinkSpanBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivacyPolicyDialog implements View.OnClickListener {
    private final Context context;
    private AlertDialog dialog;
    /**
     * Number of items counted as selected, where every item named "services" always counts.
     * updateSelectAll sets it, and each single-item toggle moves it by one. It is compared with
     * contentList.size() to decide when the select-all icon turns on.
     */
    private int selectedCount = 0;
    /**
     * The list as given to the constructor or as fetched. The adapter holds JSON-made copies, so
     * toggles change the adapter's items and not these; this is why the dismiss listener reports
     * this list when agreement did not succeed.
     */
    private List<PrivacyPolicyBean.PrivacyPolicyItemBean> contentList;
    /**
     * Set only by a successful agreement request, and before dismiss(), so the dismiss listener
     * can tell the outcome.
     */
    private boolean agreed = false;
    private PolicyAdapter adapter;

    private AppCompatTextView titleView;
    private AppCompatTextView tipsView;
    private AppCompatTextView selectTipsView;
    private AppCompatImageView cancelIcon;
    private AppCompatImageView selectAllIcon;

    private RecyclerView recyclerView;
    private AppCompatButton agreeButton;
    private LinearLayout loadingLayout;

    /**
     * When false, setupTips returns at once and leaves the tips text as the layout defines it.
     */
    private boolean showTips = false;

    private ResultListener resultListener;

    RequestCallback<PrivacyPolicyBean> policyCallback = new RequestCallback<PrivacyPolicyBean>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // After showing the error text, dismissing triggers the dismiss listener, which
            // reports false with contentList; that is still null when the dialog was built without
            // a list.
            ToastUtils.showLongToastApp(apiResult.extraInfo);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(PrivacyPolicyBean bean, ApiResult apiResult) {
            // contentList is replaced with the fetched items so the size check in the check
            // listener matches what the adapter shows. The adapter itself receives JSON copies
            // through appendItems.
            contentList = new ArrayList<>();
            contentList.addAll(bean.contentList);
            updateSelectAll(contentList);
            adapter.appendItems(contentList);
            loadingLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Recounts selected items, counting any item named "services" whatever its status, and turns
     * the select-all icon on when the count equals the list size; it only ever turns the icon on.
     * Example: services(0), ads(1), analytics(0) counts 2 of 3, so the icon stays as it is and
     * selectedCount becomes 2. If analytics were 1, the count of 3 would match and the icon and
     * its tag would become selected.
     */
    private void updateSelectAll(List<PrivacyPolicyBean.PrivacyPolicyItemBean> list) {
        int selectCount = 0;
        for (PrivacyPolicyBean.PrivacyPolicyItemBean bean : list) {
            if (!bean.getName().equals("services")) {
                if (bean.getStatus() == 1) {
                    selectCount++;

                }
            } else {
                selectCount++;
            }
        }
        if (selectCount == list.size()) {
            selectAllIcon.setSelected(true);
            selectAllIcon.setTag("1");
        }
        this.selectedCount = selectCount;
    }

    RequestCallback<String> agreeCallback = new RequestCallback<String>() {
        @Override
        public void onStart(ApiResult apiResult) {
        }

        @Override
        public void onSuccess(String s, ApiResult apiResult) {
            loadingLayout.setVisibility(View.GONE);
            // agreed is set before dismiss() so the dismiss listener reports true with the
            // adapter's edited items.
            agreed = true;
            dialog.dismiss();
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // Only the overlay is hidden and the error shown; the dialog stays open so agree can
            // be pressed again.
            loadingLayout.setVisibility(View.GONE);
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };


    /**
     * Binds policy items to rows with a title, content text and a toggle icon. It keeps its own
     * list built from JSON round-trips of the incoming items, so status changes here never reach
     * lists held by callers. getItems and getStatusMap expose this edited copy.
     */
    private static class PolicyAdapter extends RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder> {
        private final Context context;
        private final List<PrivacyPolicyBean.PrivacyPolicyItemBean> items;

        PolicyAdapter(Context context, List<PrivacyPolicyBean.PrivacyPolicyItemBean> items) {
            this.context = context;

            // Null or empty input still yields a mutable empty list, so appendItems can add to it
            // later.
            if (items != null && items.size() > 0) {
                this.items = JSON.parseArray(JSON.toJSONString(items), PrivacyPolicyBean.PrivacyPolicyItemBean.class);
            } else {
                this.items = new ArrayList<>();
            }
        }

        /**
         * Maps each item name to its status as a string, for example services to "1" and ads to
         * "0". Items that share a name collapse to the last one's status.
         */
        public HashMap<String, String> getStatusMap() {
            HashMap<String, String> statusMap = new HashMap<>();
            for (PrivacyPolicyBean.PrivacyPolicyItemBean bean : items) {
                statusMap.put(bean.getName(), String.valueOf(bean.getStatus()));
            }
            return statusMap;
        }

        @Override
        public void onBindViewHolder(@NonNull PolicyViewHolder holder, int position) {
            PrivacyPolicyBean.PrivacyPolicyItemBean bean = items.get(position);

            holder.titleView.setText(bean.getTitle());
            holder.contentView.setText(bean.getContent());

            // The tag mirrors the selected state as "1" or "0" because toggleItem reads the tag,
            // not isSelected, to decide the next state. Both are reset on every bind because
            // holders are reused for other positions.
            holder.selectIcon.setSelected(bean.getStatus() == 1);
            holder.selectIcon.setTag(bean.getStatus() == 1 ? "1" : "0");

            // The services item is always granted and cannot be toggled
            if (bean.getName() != null && bean.getName().equals("services")) {
                // Writing status 1 into the adapter's copy makes getStatusMap send 1 for this item
                // even if the loaded data held 0.
                bean.setStatus(1);
                holder.selectIcon.setTag("1");
                holder.selectIcon.setSelected(true);
                holder.selectIcon.setAlpha(0.4f);
                holder.selectIcon.setClickable(false);
            } else {
                holder.selectIcon.setAlpha(1.0f);
                // The lambda captures the position at bind time and passes it unchanged to the
                // check listener.
                holder.selectIcon.setOnClickListener(view -> toggleItem(holder, bean, position, view));
            }
        }


        @SensorsDataInstrumented
        private void toggleItem(PolicyViewHolder holder, PrivacyPolicyBean.PrivacyPolicyItemBean bean, int position, View view) {
            boolean isChecked = true;
            if (holder.selectIcon.getTag() != null) {
                if ("1".equals(holder.selectIcon.getTag().toString())) {
                    holder.selectIcon.setTag("0");
                    holder.selectIcon.setSelected(false);
                    bean.setStatus(0);
                    isChecked = false;
                } else {
                    holder.selectIcon.setTag("1");
                    holder.selectIcon.setSelected(true);
                    bean.setStatus(1);
                    isChecked = true;
                }
            } else {
                holder.selectIcon.setTag("1");
                holder.selectIcon.setSelected(true);
                bean.setStatus(1);
                isChecked = true;
            }

            if (checkListener != null) {
                checkListener.onCheckChanged(isChecked, position);
            }
            ClickTracker.trackClick(view);
        }

        @NonNull
        @Override
        public PolicyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_policy_item, parent, false);
            return new PolicyViewHolder(view);
        }

        public void appendItems(List<PrivacyPolicyBean.PrivacyPolicyItemBean> items) {
            if (items == null || items.size() == 0)
                return;
            // Appends copies of the given items and redraws every row; null or empty input changes
            // nothing.
            this.items.addAll(JSON.parseArray(JSON.toJSONString(items), PrivacyPolicyBean.PrivacyPolicyItemBean.class));
            notifyDataSetChanged();
        }

        /**
         * Sets every item's status to 1 or 0 except items named "services", which keep their
         * status. An item with a null name is treated as not being services. Row icons catch up
         * when notifyDataSetChanged rebinds them.
         */
        public void selectAll(boolean selected) {
            for (PrivacyPolicyBean.PrivacyPolicyItemBean bean : items) {
                if (bean.getName() == null || !bean.getName().equals("services")) {
                    bean.setStatus(selected ? 1 : 0);
                }
            }
            notifyDataSetChanged();
        }

        public List<PrivacyPolicyBean.PrivacyPolicyItemBean> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        static class PolicyViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView selectIcon;
            AppCompatTextView titleView;
            AppCompatTextView contentView;

            public PolicyViewHolder(@NonNull View itemView) {
                super(itemView);
                selectIcon = itemView.findViewById(R.id.ivSelect);
                titleView = itemView.findViewById(R.id.tvTitle);
                contentView = itemView.findViewById(R.id.tvContent);
            }
        }

        /**
         * Optional: toggles still change item status when no listener is set.
         */
        private CheckListener checkListener;

        public interface CheckListener {
            void onCheckChanged(boolean isChecked, int position);
        }

        public void setCheckListener(CheckListener checkListener) {
            this.checkListener = checkListener;
        }
    }

    /**
     * Without a list, show() fetches the policy from the server.
     */
    public PrivacyPolicyDialog(Context context) {
        this.context = context;
        contentList = null;
    }

    /**
     * A non-empty list skips the fetch in show(), and showTips enables the explanatory text with
     * the policy link.
     */
    public PrivacyPolicyDialog(Context context, List<PrivacyPolicyBean.PrivacyPolicyItemBean> contentList, boolean showTips) {
        this.context = context;
        this.contentList = contentList;
        this.showTips = showTips;
    }

    /**
     * Inflates the dialog layout and assigns every view field, so it must run before anything
     * touches those fields; show() calls it first for this reason. The adapter starts from
     * contentList, which may be null and then gives an empty adapter until the fetch appends
     * items.
     */
    private View createView() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_privacy_policy_dialog, null, false);

        titleView = contentView.findViewById(R.id.tvTitle);
        tipsView = contentView.findViewById(R.id.tvTips);
        selectTipsView = contentView.findViewById(R.id.tvSelectTips);
        cancelIcon = contentView.findViewById(R.id.ivCancel);
        selectAllIcon = contentView.findViewById(R.id.ivSelectAll);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        agreeButton = contentView.findViewById(R.id.btAgree);
        loadingLayout = contentView.findViewById(R.id.layoutLoading);

        adapter = new PolicyAdapter(context, contentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        setupTips();

        bindListeners();

        return contentView;
    }

    private void setupTips() {
        if (!showTips)
            return;
        // The tips text is joined from a plain segment, a link segment that opens the policy URL,
        // and a trailing space, then built into one SpannableString.
        ArrayList<TextSegment> textSegmentList = new ArrayList<>();
        textSegmentList.add(new PlainTextSegment(context.getResources().getString(R.string.gdpr_dialog_tips)));

        LinkSpan linkSpan = new LinkSpan(context, new LinkSpanBuilder.SpanStyleBuilder()
                .setText(context.getResources().getString(R.string.view_the_privacy_policy))
                .setColor(ContextCompat.getColor(context, R.color.common_black_66_color))
                .setUnderline(true)
                .setUrl(ServerConfig.buildMobileUrl("/index.php?com=help&t=help_policy_app"))
                .setPageTitle(context.getResources().getString(R.string.settings_privacy_policy))
                .build());
        linkSpan.setOnLinkClickListener(new LinkSpan.OnLinkClickListener() {
            @Override
            public void onLinkClick() {

            }
        });
        textSegmentList.add(linkSpan);

        textSegmentList.add(new PlainTextSegment(" "));

        SpannableString spannableString = SpanBuilder.buildSpannable(textSegmentList);
        tipsView.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps through to the clickable link span.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Routes the agree, cancel and select-all clicks to onClick and keeps selectedCount and the
     * select-all icon in step with single-item toggles.
     */
    private void bindListeners() {
        agreeButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        adapter.setCheckListener(new PolicyAdapter.CheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked, int position) {
                if (isChecked) {
                    selectedCount++;
                    // Example: with 3 items and selectedCount at 2, checking the last one makes it
                    // 3, which equals contentList.size(), so the select-all icon turns on.
                    // contentList is non-null here because rows exist only after a list was given
                    // or fetched.
                    if (selectedCount == contentList.size()) {
                        selectAllIcon.setSelected(true);
                        selectAllIcon.setTag("1");
                    }
                } else {
                    // Unchecking any one item clears select-all, since not every item is selected
                    // any more.
                    if (selectAllIcon.isSelected()) {
                        selectAllIcon.setSelected(false);
                        selectAllIcon.setTag("0");
                    }
                    selectedCount--;
                }
            }
        });
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivCancel:
                dialog.dismiss();
                break;
            // A null or "0" tag selects all and "1" clears all. updateSelectAll then recounts from
            // the adapter's items so selectedCount matches; after clearing, only services items
            // remain counted, for example 1 of 3.
            case R.id.ivSelectAll:

                if (selectAllIcon.getTag() != null) {
                    if ("1".equals(selectAllIcon.getTag().toString())) {
                        selectAllIcon.setTag("0");
                        selectAllIcon.setSelected(false);
                        adapter.selectAll(false);
                    } else {
                        selectAllIcon.setTag("1");
                        selectAllIcon.setSelected(true);
                        adapter.selectAll(true);
                    }
                } else {
                    selectAllIcon.setTag("1");
                    selectAllIcon.setSelected(true);
                    adapter.selectAll(true);
                }
                updateSelectAll(adapter.getItems());
                break;

            case R.id.btAgree:
                // A translucent overlay blocks input while the agreement request runs. The
                // response hides it.
                loadingLayout.setBackgroundColor(context.getResources().getColor(R.color.common_transparent_white));
                loadingLayout.setVisibility(View.VISIBLE);
                submitAgreement();
                break;
        }

        ClickTracker.trackClick(view);
    }

    private void loadPrivacyPolicy() {
        ApiRequests.getGdprPolicy(context, policyCallback);
    }

    private void submitAgreement() {
        // Sends the adapter's edited statuses rather than contentList's, so the request reflects
        // the user's toggles.
        ApiRequests.updateGdprStatus(context, adapter.getStatusMap(), agreeCallback);
    }

    /**
     * The ResultListener should be set before the dialog is dismissed, because the dismiss
     * listener reads it at that moment.
     */
    public void show() {
        View contentView = createView();
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The content view is set after show(), replacing the layout AlertDialog installs when
        // first shown, and the window size is applied afterwards.
        dialog.setContentView(contentView);
        DisplayMetrics display = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(display);
        // Sizes the window to 90% of the screen width and 80% of its height; for example,
        // 1080×2340 pixels gives 972×1872.
        dialog.getWindow().setLayout((int) (display.widthPixels * 0.9), (int) (display.heightPixels * 0.8));

        // An opaque overlay hides the empty list while the policy loads. Pressing agree later
        // switches it to translucent.
        loadingLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On agreement this reports the adapter's edited copy; otherwise it reports the
                // list as first given or fetched, whose statuses toggles never touched.
                if (resultListener != null) {
                    if (agreed) {
                        resultListener.onResult(true, adapter.getItems());
                    } else {
                        resultListener.onResult(false, contentList);
                    }
                }
            }
        });

        if (contentList == null || contentList.size() == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadPrivacyPolicy();
        } else {
            // A given list needs no fetch, so only the counter and the select-all icon are set
            // from it.
            updateSelectAll(contentList);
        }
    }

    public interface ResultListener {
        void onResult(boolean agreed, List<PrivacyPolicyBean.PrivacyPolicyItemBean> items);
    }
}
