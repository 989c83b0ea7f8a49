/*
 * Shows the user's reading history page by page and lets the user search it by book name.
 * doBusiness first sets up the refresh list and then asks for the user's baby; that reply stores
 * the baby id and starts a reload, and each page request sends the baby id, the last search text
 * and the page number. A search only updates the text and repeats the baby request, so the reload
 * happens in that reply. A tap on a book's answer button runs a chain of requests: the answer
 * count is checked first, then user info, then teaching state, then whether the book has a guide,
 * and the result of each step decides the screen opened.
 */
package com.dorrania.main.bandu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.activity.BaseFragment;
import com.dorrania.common.bean.UserInfo;
import com.dorrania.common.custom.CommonQuickRefreshView;
import com.dorrania.common.custom.RefreshQuickAdapter;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common_res.widget.AppUtils;
import com.dorrania.main.AnswersActivity;
import com.dorrania.main.GuideReadActivity;
import com.dorrania.main.R;
import com.dorrania.main.adapter.MainHomeBookAdapter;
import com.dorrania.main.bean.BabyBean;
import com.dorrania.main.bean.BanduBookBean;
import com.dorrania.main.dialog.JumpMiniDialog;
import com.dorrania.main.guide.GuideFollowActivity;
import com.dorrania.main.http.MainHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading-history list with book-name search. A tap on a book's answer button leads to the guide
 * or answer screens, depending on the user's state.
 */
public class BaseBanduHisFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    private CommonQuickRefreshView mRefreshView;
    private MainHomeBookAdapter mBookAdapter;
    private List<BanduBookBean> mDatas = new ArrayList<>();
    /**
     * Set only by a successful baby reply and sent with every page request; it stays null until
     * that first reply arrives.
     */
    private String mUserBabyId;
    private ImageView mIvBtnSearch;
    private EditText mEtBookName;
    private InputMethodManager imm;
    /**
     * Last trimmed search text; it is sent with every page request, so paging past page one keeps
     * the same filter.
     */
    private String mSearchText = "";


    /**
     * A tap on the row itself does nothing; only child views react.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public static BaseBanduHisFragment newInstance() {
        // The bundle is empty; it only gives the fragment arguments that the system can restore.
        Bundle args = new Bundle();
        BaseBanduHisFragment fragment = new BaseBanduHisFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_bandu_his;
    }

    @Override
    public void initView() {

        mEtBookName = mContentView.findViewById(R.id.et_book_name);
        mIvBtnSearch = mContentView.findViewById(R.id.iv_btn_search);
        mRefreshView = mContentView.findViewById(R.id.refreshLayout);
        applyClickListener(mIvBtnSearch);

        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search key on the keyboard and the search icon both lead to search().
        mEtBookName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key on the soft keyboard
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the key so the keyboard takes no further action.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_btn_search) {
            search();
        }
    }

    private void search() {
        // The text is stored before the request, so a later reload uses it even if the baby
        // request fails.
        mSearchText = mEtBookName.getText().toString().trim();
        getUserBaby();

    }

    private void getUserBaby() {
        // Callbacks other than code 200 do nothing, so a failed reply leaves the list and the
        // stored id unchanged.
        MainHttpUtils.getUserBaby(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    BabyBean bean = JsonUtil.getJsonToBean(info, BabyBean.class);
                    mUserBabyId = bean.getId();
                    // The id is also stored in the app-wide config for other screens to read.
                    CommonAppConfig.getInstance().setBabyId(mUserBabyId);
                    if (mRefreshView != null) {
                        // This reload is what fetches page one with the current baby id and search
                        // text.
                        mRefreshView.initData();
                    }

                }
            }
        });
    }

    @Override
    public void doBusiness() {
        // The data helper must be set before the baby reply calls initData, so this runs first.
        initRefreshView();
        getUserBaby();
    }

    private void initRefreshView() {

        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Sets the empty-state layout, image and two lines of text shown when a load returns no
        // books.
        mRefreshView.setEmptyLayoutId(com.dorrania.common.R.layout.public_view_empty, com.dorrania.common_res.R.mipmap.public_home_empty_palace_holder, "\u8fd8\u5728\u7b49\u4ec0\u4e48\u5462\uff1f", "\u5feb\u6765\u548c\u5c0f\u4f19\u4f34\u4eec\u4e00\u8d77\u6210\u957f\u5427\uff01");

        mRefreshView.setDataHelper(new CommonQuickRefreshView.DataHelper<BanduBookBean>() {

            @Override
            public RefreshQuickAdapter<BanduBookBean, BaseViewHolder> getAdapter() {

                // The adapter is created once and shares mDatas. The listeners are attached again
                // on every call. The list's own context: a reply can come after a turned screen
                // took this page away.
                if (mBookAdapter == null) {
                    mBookAdapter = new MainHomeBookAdapter(mRefreshView.getContext(), mDatas);
                }
                mBookAdapter.setOnItemClickListener(BaseBanduHisFragment.this);
                mBookAdapter.setOnItemChildClickListener(BaseBanduHisFragment.this);
                return mBookAdapter;

            }


            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the reply goes to the given
                // callback, which passes it to processData.
                MainHttpUtils.getReadBookList(mUserBabyId, mSearchText, p, callback);
            }

            @Override
            public List<BanduBookBean> processData(String info, int p) {
                L.e("---", "processData -- > info = " + info + "  p = " + p);
                JSONObject obj = JSON.parseObject(info);
                // The response must carry totalPage, because a missing value cannot be unboxed to
                // int. A request past totalPage ends loading with "no more data" and returns an
                // empty list.
                int totalPage = obj.getInteger("totalPage");
                if (p > totalPage) {
                    if (mRefreshView != null) {
                        mRefreshView.getmSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    return new ArrayList<>();
                } else {
                    // With totalPage 3, pages 1 to 3 are parsed from the "list" field; with
                    // totalPage 0 even page 1 takes the branch above.
                    return JsonUtil.getJsonToList(obj.getString("list"), BanduBookBean.class);
                }
            }

            @Override
            public void onRefreshSuccess(List<BanduBookBean> list, int listCount, String info) {
                // These callbacks only log; the refresh view handles the list itself.
                L.e("---", "onRefreshSuccess -- > listCount = " + listCount + "  info = " + info);
            }

            @Override
            public void onRefreshFailure() {
                L.e("---", "onRefreshFailure -- > ");

            }

            @Override
            public void onLoadMoreSuccess(List<BanduBookBean> loadItemList, int loadItemCount) {
                L.e("---", "onLoadMoreSuccess -- > loadItemList = " + loadItemList.size() + "  loadItemCount = " + loadItemCount);

            }

            @Override
            public void onLoadMoreFailure() {
                L.e("---", "onLoadMoreFailure -- > ");
            }
        });
    }

    /**
     * position is captured by the callback and used as an index into mDatas when the reply
     * arrives.
     */
    private void getUserInfo(int position) {

        CommonHttpUtil.getUsreInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    UserInfo bean = JsonUtil.getJsonToBean(info, UserInfo.class);
                    // Stores the user id in the app-wide config.
                    CommonAppConfig.getInstance().setId(bean.getId());
                    // Without a VIP type the user gets the dialog with the open-VIP tip instead of
                    // any answers.
                    if (bean.getVipType() == null) {
                        jumpMini(AppUtils.getString(mActivity, R.string.main_open_vip_answer_tip));
                    } else {
                        // mDatas can change while the request is out, so position is checked
                        // against its current size; when it is out of range, nothing happens.
                        if (mDatas != null && mDatas.size() >= position + 1 && mDatas.get(position).getTotalAnswerNum() >= 1) {
                            getIsTeaching(mDatas.get(position).getBookId());
                        } else if (mDatas != null && mDatas.size() >= position + 1 && mDatas.get(position).getTotalAnswerNum() < 1) {
                            ToastUtil.show(R.string.main_no_answer_tip);

                        }

                    }

                }

            }


            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mActivity,"");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    /**
     * Checks whether the book has a reading guide: when the reply text is exactly "true" it opens
     * the guide screen, and otherwise it opens the answers screen with 0.
     */
    private void jumpReadGuideAct(String bookId) {
        MainHttpUtils.getBookHadGuide(bookId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The code is not checked here; any reply other than "true" goes to the answers
                // screen.
                if (info.equals("true")) {
                    GuideReadActivity.start(mActivity, bookId);
                } else {
                    AnswersActivity.start(mActivity, bookId, 0);
                }
            }
        });
    }


    /**
     * When the reply is code 200 and exactly "true", the book's guide check runs next; any other
     * code-200 reply opens GuideFollowActivity. Other codes do nothing.
     */
    private void getIsTeaching(String bookId) {
        MainHttpUtils.getIsTeaching(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    if (info.equals("true")) {
                        jumpReadGuideAct(bookId);
                    } else {
                        GuideFollowActivity.start(mActivity);
                    }

                }
            }
        });
    }

    /**
     * Passes the message to the dialog under the key "text" and shows it through the child
     * fragment manager, so it belongs to this fragment.
     */
    private void jumpMini(String text) {
        JumpMiniDialog dialog = new JumpMiniDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "JumpMiniDialog");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the answer button reacts.
        if (view.getId() == R.id.iv_book_big) {
            // A book with zero answers is stopped here, before any request is made.
            if (mDatas.get(position).getTotalAnswerNum() == 0) {
                ToastUtil.show(R.string.main_no_answer_tip);
                return;
            }
            //隐藏键盘
            if (imm != null && mEtBookName != null) {
                // The keyboard is hidden before the request chain can open a new screen.
                imm.hideSoftInputFromWindow(mEtBookName.getWindowToken(), 0);
            }
            getUserInfo(position);
        }
    }
}
