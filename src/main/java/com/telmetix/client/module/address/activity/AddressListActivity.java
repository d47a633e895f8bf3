/*
 * Lists the user's addresses in a paged pull-to-refresh view and lets the user select, make
 * default, delete, edit or add one. init reads the launch extras, builds the adapter and the empty
 * view, and starts the first load. listCallback fills the adapter, and paramsProvider rebuilds the
 * page parameters for each request. Item taps reach onItemAction, which calls the server; the
 * results update the app-wide country, post EventBus events or finish the page with a result.
 * Change events posted elsewhere reload the list through onEventMainThread while no load is
 * running.
 */
package com.telmetix.client.module.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.SelectAddressBean;
import com.telmetix.client.module.address.bean.SetDefaultSuccessBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import address.ui.AddressAdapter;
import app.account.UserPrefs;
import app.api.ApiRequests;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import app.config.AppState;
import app.decoration.GridEdgeDecoration;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import event.CloseEvent;
import app.model.holder.CouponUpdatedEvent;
import app.model.holder.ThirdPartySignedInEvent;
import app.model.holder.AddressBookChangedEvent;
import app.network2.RequestDispatcher;
import util.AppExecutor;
import app.util.DialogUtils;
import app.util.EventTracker;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import refresh.EmptyViewConfig;

import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {
    private PullToRefreshRecyclerPageView addressPageView;
    private AddressAdapter addressAdapter;
    private AddressBean currentAddress;
    /**
     * Page mode from the launch extra. It is passed to the adapter as its address type and
     * forwarded to the add address page.
     */
    private int action = 0;

    /**
     * 是否是购物车页面跳转选择地址
     */
    private boolean isFromShop = false;


    /**
     * Lets the dispatcher rebuild the request map for each page. appendParams clears the map it is
     * given and refills it with the current page index.
     */
    public RequestDispatcher.ParamsProcessor paramsProvider = params -> appendParams(params);

    /**
     * Makes the chosen address the cart's address on the server. On success the EU shipping flag
     * is always reloaded. A non-null defaultCountry also replaces the app country and posts
     * UpdateShipToEvent.
     */
    private void selectAddress(final AddressBean addressBook) {
        mDialogHelper.show();
        ApiRequests.selectCartAddress(this.mContext, addressBook.address_book_id, new RequestCallback<SelectAddressBean>() {
            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                mDialogHelper.dismiss();
                // On failure, the server's extraInfo is shown as a toast only when it is
                // non-empty.
                if(!TextUtils.isEmpty(result.extraInfo)){
                    ToastUtils.showLongToastApp(result.extraInfo);
                }

            }

            @Override
            public void onSuccess(SelectAddressBean selectAddressBean, ApiResult result) {
                AppState.getInstance().loadShipIsEu();
                if (selectAddressBean.defaultCountry != null) {
                    AppState.getInstance().country = selectAddressBean.defaultCountry;
                    EventBus.getDefault().post(new UpdateShipToEvent());
                }
                // From the cart, the page posts CouponUpdatedEvent and finishes with RESULT_OK and
                // no data. Otherwise it posts AddressBookChangedEvent(1), which onEventMainThread
                // skips because its number is not 0, and returns the chosen address under the
                // "address" extra.
                if (isFromShop) {
                    EventBus.getDefault().post(new CouponUpdatedEvent());
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    mDialogHelper.dismiss();
                    EventBus.getDefault().post(new AddressBookChangedEvent(1));
                    Intent intent = new Intent();
                    intent.putExtra("address", addressBook);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onStart(ApiResult result) {

            }
        });
    }

    private void setDefaultAddress(final AddressBean addressItem) {
        mDialogHelper.show();
        ApiRequests.setDefaultAddress(this.mContext, addressItem.address_book_id, new RequestCallback<SetDefaultSuccessBean>() {
            @Override
            public void onSuccess(SetDefaultSuccessBean setDefaultSuccessBean, ApiResult result) {
                // Unlike selectAddress, the EU shipping flag is reloaded only when the response
                // carries a default country.
                if (setDefaultSuccessBean != null && setDefaultSuccessBean.defaultCountry != null) {
                    AppState.getInstance().country = setDefaultSuccessBean.defaultCountry;
                    AppState.getInstance().loadShipIsEu();
                    EventBus.getDefault().post(new UpdateShipToEvent());
                }
                // The page view is asked to pull-refresh whether or not a country came back.
                addressPageView.onPullRefresh();
            }

            @Override
            public void onStart(ApiResult result) {

            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                // This request's onStart is empty, so the loading dialog is dismissed here on
                // failure.
                mDialogHelper.dismiss();
                if(!TextUtils.isEmpty(result.extraInfo)){
                    ToastUtils.showLongToastApp(result.extraInfo);
                }
            }
        });
    }

    /**
     * opt comes from the adapter's item click: 0 selects, 1 sets as default, 2 asks before
     * deleting, and 3 opens the edit page with opt as its mode and the address. Any other value
     * does nothing.
     */
    private void onItemAction(View view, AddressBean addressBook, int opt) {
        switch (opt) {
            case 0:
                selectAddress(addressBook);
                break;
            case 1:
                // An address that is already the default sends no request.
                if (addressBook.isDefault()) {
                    return;
                }
                setDefaultAddress(addressBook);
                break;
            case 2:
                confirmDelete(addressBook);
                break;
            case 3:
                AddAddressActivity.start(this, opt, addressBook, false, isFromShop);
                break;
        }
    }
    /**
     * 确认删除对话框
     *
     * @param addressBook 带删除的地址
     */
    private void confirmDelete(AddressBean addressBook) {
        String message = getString(R.string.address_delete_message);
        // The delete runs only from the confirm callback; null is passed for the other callback.
        DialogUtils.showConfirmDialog(mContext, getString(R.string.dialog_warn), message, () -> performDelete(addressBook), null);
    }

    /**
     * 开始地址列表页
     *
     * @param mContext 上下文
     */
    public static void start(Context mContext) {
        Intent starter = new Intent(mContext, AddressListActivity.class);
        mContext.startActivity(starter);
    }

    /**
     * 开启地址列表
     *
     * @param context    上下文
     * @param action     页面模式
     * @param current    当前选中的地址
     * @param isFromShop 是否从购物车页面进入
     */
    public static void startForResult(Context context, int action, AddressBean current,boolean isFromShop) {
        // init reads these extras back: action, current_address (added only when current is
        // non-null) and isFromShop.
        Intent starter = new Intent(context, AddressListActivity.class);
        starter.putExtra("action", action);
        if (current != null) {
            starter.putExtra("current_address", current);
        }
        starter.putExtra("isFromShop",isFromShop);
        context.startActivity(starter);
    }

    private void loadAddresses() {
        // The first request is built from the page view's current index.
        HashMap<String, String> params = buildParams(null);
        RequestDispatcher dispatcher = ApiRequests.getAddressList(mContext, params, listCallback, paramsProvider);
        addressPageView.loadFirstPage(dispatcher);
    }

    /**
     * Reuses the given map after clearing it, or creates one when it is null. For page index 2
     * opened from the cart, the map holds page=2, pageSize=16 and isShop=1.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", "" + addressPageView.getPageIndex());
        params.put("pageSize", PAGE_SIZE + "");
        params.put("isShop", isFromShop ? "1" : "0");
        return params;
    }

    private HashMap appendParams(HashMap params) {
        buildParams(params);
        return params;
    }

    private static final int PAGE_SIZE = 16;


    RequestCallback<List<AddressBean>> listCallback = new RequestCallback<List<AddressBean>>() {

        @Override
        public void onFailure(ApiResult result, Throwable e) {
            // Status 20001 marks the user logged out and starts a login, and only a successful
            // login retries the list through reconnect. Other failures get no handling in this
            // callback.
            if (result.httpStatus == 20001) {
                new UserPrefs(mContext).setLoggedIn(false);
                LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                    @Override
                    public void onSuccess(LoginUnit unit) {
                        addressPageView.reconnect();
                    }
                }, new ChatErrorHandler(mContext));
            }
        }

        @Override
        public void onSuccess(List<AddressBean> addressBooks, ApiResult result) {
            // A null body is treated as an empty page, so the add button logic below still runs.
            if (addressBooks == null) {
                addressBooks = new ArrayList<>();
            }

            final List<AddressBean> items = addressBooks;
            // Entries without entry_blocks_id are logged on a background executor. The final copy
            // named items exists because the anonymous Runnable can only capture effectively final
            // variables.
            AppExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (AddressBean item : items) {
                        if (item.entry_blocks_id == null) {
                            EventTracker.logAddressListError(item);
                        }
                    }
                }
            });

            // The check uses the whole list held by the adapter. When it is empty the add button is
            // hidden, because the empty view offers its own add action.
            addressAdapter.appendItems(addressBooks);
            findViewById(R.id.tvAddressAdd).setVisibility(addressAdapter.getDataCount() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onStart(ApiResult result) {
            // Dismisses the shared loading dialog when the list request reports its start.
            mDialogHelper.dismiss();
        }
    };

    private void deleteAddress(final AddressBean addressBook) {
        mDialogHelper.show();
        ApiRequests.deleteAddress(mContext, addressBook.address_book_id, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                // Only a non-empty extraInfo is shown. The loading dialog is closed in onStart,
                // not here.
                if(!TextUtils.isEmpty(result.extraInfo)){
                    ToastUtils.showLongToastApp(result.extraInfo);
                }
            }

            @Override
            public void onSuccess(String msg, ApiResult result) {
                // The deleted entry is removed from the adapter by id without reloading the list,
                // and then an AddressBookChangedEvent is posted.
                addressAdapter.removeByAddressBookId(addressBook.address_book_id);
                EventBus.getDefault().post(new AddressBookChangedEvent());
            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_list);
    }

    @Override
    protected void initData() {
        // addressAdapter is created in init, so init must run before this method. initListeners
        // must in turn run before init, because init uses addressPageView.
        findViewById(R.id.tvAddressAdd).setOnClickListener(this);
        addressAdapter.setOnItemClickListener((view, addressBook, opt) -> onItemAction(view, addressBook, opt));
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_address_list));
        // addressPageView is assigned here, before init attaches the adapter and the empty view to
        // it.
        addressPageView = (PullToRefreshRecyclerPageView) findViewById(R.id.ptrrAddress);
    }

    @Override
    protected void init() {
        // Missing extras fall back to action 0, no current address and not opened from the cart.
        action = getIntent().getIntExtra("action", 0);
        if (getIntent().hasExtra("current_address")) {
            currentAddress = (AddressBean) getIntent().getSerializableExtra("current_address");
        }
        isFromShop = getIntent().getBooleanExtra("isFromShop", false);

        // The adapter gets the cart flag, the page mode and the preselected address before it is
        // attached to the list.
        addressAdapter = new AddressAdapter(this,isFromShop);
        addressAdapter.setAddressType(action);
        addressAdapter.setSelectedAddress(currentAddress);
        addressPageView.getRecyclerView().setAdapter(addressAdapter);

        // Adds a transparent 8 dp gap, converted to pixels, around items without drawing a visible
        // divider.
        GridEdgeDecoration decor = new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, android.R.color.transparent), ScreenUtils.dipToPxWithContext(mContext, 8.0F));
        addressPageView.getRecyclerView().addItemDecoration(decor);

        // When the list is empty this layout is shown, and its button opens the add address page.
        addressPageView.applyEmptyView(new EmptyViewConfig() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getButtonId() {
                return R.id.btnRefresh;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_address_empty;
            }
        }, getString(R.string.address_empty), () -> openAddAddress());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        addressPageView.getRecyclerView().setLayoutManager(manager);
        // The state is set to LOADING before the first request, so onEventMainThread ignores
        // change events until that load ends.
        addressPageView.setPageDefaultSize(0);
        addressPageView.setState(PullToRefreshResultType.LOADING);
        loadAddresses();
    }

    /**
     * 打开地址添加页面
     */
    private void openAddAddress() {
        AddAddressActivity.start(this, action, null, false, isFromShop);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The base handling runs first. A click on tvAddressAdd then opens the add page in the
        // current mode with no address.
        super.onClick(view);
        if (view.getId() == R.id.tvAddressAdd) {
            AddAddressActivity.start(this, action, null, false, isFromShop);
        }
        ClickTracker.trackClick(view);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always returns true so the menu is shown, without changing any items.
        return true;
    }

    /**
     * AddressBookChangedEvent reloads only when its number is 0, and ThirdPartySignedInEvent always reloads. Both are
     * ignored while a load is running. CloseEvent closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof AddressBookChangedEvent) {
            if (((AddressBookChangedEvent) object).number == 0 && addressPageView.getType() != PullToRefreshResultType.LOADING) {
                addressPageView.reconnect();
            }
        } else if (object instanceof ThirdPartySignedInEvent) {
            if (addressPageView.getType() != PullToRefreshResultType.LOADING) {
                addressPageView.reconnect();
            }
        } else if (object instanceof CloseEvent) {
            finish();
        }
    }

    /**
     * Called only from the confirm callback set up in confirmDelete.
     */
    private void performDelete(AddressBean addressBook) {
        deleteAddress(addressBook);
    }

}
