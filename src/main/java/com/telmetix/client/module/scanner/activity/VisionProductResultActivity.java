/*
 * Shows products that look like a photo. The URI in the "image_uri" extra is loaded into the
 * preview. The loaded bitmap goes to the HMS remote product vision search analyzer, and its
 * results, turned into JSON, are sent to HttpClient.search. The reply fills a two-column staggered
 * grid, or it switches the list to an empty or failure state. The list moves from LOADING to
 * LOAD_SUCCESS, EMPTY or LOAD_FAILURE. Pull-to-refresh is off, both retry buttons close the
 * screen, and opening and closing use the same slide animations.
 */
package com.telmetix.client.module.scanner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.productvisionsearch.MLProductVisionSearch;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.MLRemoteProductVisionSearchAnalyzer;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.MLRemoteProductVisionSearchAnalyzerSetting;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import app.databinding.PhotoPreviewBaseBinding;
import com.telmetix.client.feature.vision.adapter.VisionProductAdapter;
import image.ImageLoader2;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.network.api.HttpClient;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.response.HttpResponse;
import app.util.StatusBarUtils;
import refresh.EmptyViewConfig;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import refresh.ReconnectListener;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisionProductResultActivity extends BaseActivity {

    /**
     * Set in initViews. init, initData and initListeners all read views through it, so initViews
     * has to run before them.
     */
    private PhotoPreviewBaseBinding binding;
    /**
     * Created on the first analyzeBitmap call and reused after that; stopped in onDestroy.
     */
    private MLRemoteProductVisionSearchAnalyzer analyzer;
    /**
     * Stays null when the intent has no image_uri extra; then nothing is loaded or analyzed.
     */
    private Uri imageUri;

    private VisionProductAdapter adapter;

    @Override
    protected void applyStatusBarStyle() {
        StatusBarUtils.setLightStatusBar(getWindow(), false);
    }

    @Override
    protected void initListeners() {
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new VisionProductAdapter(mContext);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // getDimension gives the 12dp size in pixels, and the cast truncates it for the spacing
        // decoration, whose divider color is transparent.
        int margin = (int) mContext.getResources().getDimension(R.dimen.dp_12);
        GridDividerDecoration decoration = new HalfSpacingDecoration(mContext, androidx.core.content.ContextCompat.getColor(mContext, android.R.color.transparent), margin);
        binding.ptrrProduct.getRecyclerView().addItemDecoration(decoration);
        binding.ptrrProduct.getRecyclerView().setLayoutManager(manager);
        binding.ptrrProduct.getRecyclerView().setAdapter(adapter);
        // Pull-to-refresh is turned off, so the only ways out of the empty or failure state are
        // the buttons, and they close the screen.
        binding.ptrrProduct.getLayoutSwipeRefresh().setEnabled(false);
        // The empty state uses its own layout, whose message and button ids come from this config.
        // Its button finishes the activity instead of retrying.
        binding.ptrrProduct.applyEmptyView(new EmptyViewConfig() {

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
                return R.layout.layout_vision_product_empty;
            }
        }, getString(R.string.vision_result_empty), new ReconnectListener() {
            @Override
            public void onReconnect() {
                finish();
            }
        });
        // The reconnect listener set on the view itself also just finishes.
        binding.ptrrProduct.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                finish();
            }
        });
        // Records item exposure on the result list under "photosimilar_products" together with the
        // current route.
        exposure2.ExposureTracker.track(binding.ptrrProduct.getRecyclerView(),getRouter(),"photosimilar_products");
    }

    @Override
    protected void initViews() {
        initToolbar();
        binding = (PhotoPreviewBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_product_vision);
    }

    /**
     * The photo fills the top of the screen and the close button sits on it, so the screen has
     * no action bar. This has to run before the content view is set.
     */
    private void initToolbar() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object o) {

    }

    /**
     * One shared callback serves every requestSearch call.
     */
    private HttpCallback<ArrayList<HomeListBean>> searchCallback = new HttpCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onResponse(ArrayList<HomeListBean> list, HttpResponse response) {
            // A null list and an empty list both show the no-result title and switch the view
            // to EMPTY.
            if (list == null) {
                binding.tvTitle.setText(getString(R.string.title_vision_no_result));
                binding.ptrrProduct.setState(PullToRefreshResultType.EMPTY);
                return;
            }
            // A non-null but empty list gets the same no-result title and EMPTY state as a null
            // list.
            if (list.size() == 0) {
                binding.tvTitle.setText(getString(R.string.title_vision_no_result));
                binding.ptrrProduct.setState(PullToRefreshResultType.EMPTY);
            } else {
                adapter.setData(list);
                binding.ptrrProduct.setState(PullToRefreshResultType.LOAD_SUCCESS);
            }
        }

        @Override
        public void onError(HttpResponse response, Throwable throwable) {
            // The message from the reply becomes the text shown in the LOAD_FAILURE state.
            binding.ptrrProduct.setFailureMessage(response.message);
            binding.ptrrProduct.setState(PullToRefreshResultType.LOAD_FAILURE);
        }

        @Override
        public void onFinish(HttpResponse response) {

        }
    };

    public void requestSearch(String result) {

        binding.ptrrProduct.setState(PullToRefreshResultType.LOADING);
        // This replaces the scanning message set in init with the general loading text once
        // recognition has finished.
        binding.ptrrProduct.setLoadingMessage(getString(R.string.telmetix_loading));
        HttpClient.search(mContext, result, searchCallback);
    }

    protected void analyzeBitmap(Bitmap bitmap) {
        // Captured so the success listener can log how long recognition took, in milliseconds.
        long startTime = System.currentTimeMillis();
        binding.ptrrProduct.setState(PullToRefreshResultType.LOADING);

        if (analyzer == null) {
            // Each search returns at most 20 products; the region value is passed as given.
            MLRemoteProductVisionSearchAnalyzerSetting setting = new MLRemoteProductVisionSearchAnalyzerSetting.Factory()
                    .setLargestNumOfReturns(20)
                    .setRegion(1004)
                    .create();
            analyzer = MLAnalyzerFactory.getInstance().getRemoteProductVisionSearchAnalyzer(setting);
        }

        // The shared analyzer is stopped before each new frame is submitted, including right after
        // it has been created.
        analyzer.stop();

        MLFrame frame = MLFrame.fromBitmap(bitmap);
        Task<List<MLProductVisionSearch>> task = analyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<List<MLProductVisionSearch>>() {
            @Override
            public void onSuccess(List<MLProductVisionSearch> productVisionSearches) {
                // Recognition success.
                app.logging.Logger.log("ProductVisionSearch Success Time : " + (System.currentTimeMillis() - startTime));
                // The whole list of recognition results is serialized with fastjson, and that JSON
                // text is the argument the search request sends.
                String result = com.alibaba.fastjson.JSON.toJSONString(productVisionSearches);
                app.logging.Logger.log("VisionProductResult", result);
                requestSearch(result);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                app.logging.Logger.log("VisionProductResult", Log.getStackTraceString(e));
                // The exception message becomes the failure text; an exception without a message
                // leaves it null.
                binding.ptrrProduct.setFailureMessage(e.getMessage());
                binding.ptrrProduct.setState(PullToRefreshResultType.LOAD_FAILURE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // analyzer is still null if no bitmap was ever analyzed, for example when no image URI
        // came in or the image failed to load.
        if (analyzer != null) {
            analyzer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // finish and startActivity each apply the same enter and exit animations right after the
        // call.
        super.finish();
        overridePendingTransition(R.anim.in_bottom_to_top, R.anim.out_top_to_bottom);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_bottom_to_top, R.anim.out_top_to_bottom);
    }

    @Override
    protected void init() {
        setResultImageHeight(StatusBarUtils.getStatusBarHeight(mContext));
        if (getIntent().hasExtra("image_uri")){
            imageUri = getIntent().getParcelableExtra("image_uri");
        }
        if(imageUri != null){
            // Analysis starts only when Glide delivers the bitmap. Returning false from both
            // callbacks lets Glide still apply the result to ivPhoto itself.
            ImageLoader2.loadUri(this, imageUri, binding.ivPhoto, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    analyzeBitmap(resource);
                    return false;
                }
            });
        }
        // If the image fails to load, nothing changes this state afterwards, so the screen keeps
        // showing the scanning message.
        binding.ptrrProduct.setState(PullToRefreshResultType.LOADING);
        binding.ptrrProduct.setLoadingMessage(getString(R.string.vision_scanning_recognition));
    }

    private void setResultImageHeight(int statusBarHeight) {
        ViewGroup.LayoutParams params = binding.layoutStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        binding.layoutStatusBar.setLayoutParams(params);
        binding.layoutStatusBar.setVisibility(View.VISIBLE);
    }
}
