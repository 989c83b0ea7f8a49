/*
 * Lets the user search for a book title and record reading it. Each text change sends the typed
 * text to readBookSubmit and rebuilds the autocomplete adapter from the result. Picking a
 * suggestion stores its id in mBookId, and the adapter's id-change callback clears it again. The
 * sure button checks the text and the id, posts the read record, and on success chains
 * getIsTeaching and then getBookHadGuide to decide whether GuideFollowActivity, GuideReadActivity
 * or AnswersActivity opens.
 */
package com.dorrania.main.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.R;
import com.dorrania.common.dialog.AbsDialogFragment;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DisplayUtil;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.main.AnswersActivity;
import com.dorrania.main.GuideReadActivity;
import com.dorrania.main.adapter.MyAutoCompleteTvAdapter;
import com.dorrania.main.bean.Book;
import com.dorrania.main.bean.ReceivePrizeReq;
import com.dorrania.main.guide.GuideFollowActivity;
import com.dorrania.main.http.MainHttpConsts;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.inter.OnSearchIdChangeListerner;

import java.util.ArrayList;
import java.util.List;

public class ReadBookDialog extends AbsDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OnSearchIdChangeListerner {

    private ImageView mIvBtnCancel;
    private AutoCompleteTextView mEtContent;
    private TextView mTvBtnSure;
    /**
     * Set only by a dropdown item click and reset to "" by onIdChangeListener; the sure button
     * refuses while it is empty.
     */
    private String mBookId;
    /**
     * Backs the suggestion adapter; it is cleared and refilled on each search response.
     */
    private List<Book> mDatas = new ArrayList<>();
    private MyAutoCompleteTvAdapter mSearchAdapter;
    private String mSelectBookName;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.centerAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.screenWidthPx / 10 * 8;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return com.dorrania.main.R.layout.dialog_read_book;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;
    }

    private void initView() {
        mIvBtnCancel = findViewById(com.dorrania.main.R.id.iv_btn_cancel);
        mTvBtnSure = findViewById(com.dorrania.main.R.id.tv_btn_sure);
        mEtContent = findViewById(com.dorrania.main.R.id.et_content);
        mIvBtnCancel.setOnClickListener(this);
        mTvBtnSure.setOnClickListener(this);
        mSearchAdapter = new MyAutoCompleteTvAdapter(mContext, mDatas);
        mEtContent.setAdapter(mSearchAdapter);
        mEtContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBookId = mDatas.get(position).getId();
                L.e("onItemClick--> mBookId = " + mBookId);
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke first cancels requests tagged READ_BOOK_COMMIT through
                // MainHttpUtils.cancel, then searches for the whole current text.
                MainHttpUtils.cancel(MainHttpConsts.READ_BOOK_COMMIT);
                if (!TextUtils.isEmpty(charSequence)) {
                    showSearchResult(charSequence.toString());
                } else {
                    // Emptying the field clears the suggestions without sending a request.
                    mDatas.clear();
                    if (null != mSearchAdapter) {
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action submits nothing; it only reminds the user to pick a
                // title, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ToastUtil.show("请选择具体的书名哦！");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResult(final String content) {
        // On code 200 the list is rebuilt from info, and left empty when info is "". A new adapter
        // is attached with this dialog as its id-change listener, and the searched text is
        // filtered so the dropdown shows. Only adapters created here report id changes, because
        // the one from initView never gets that listener.
        MainHttpUtils.readBookSubmit(content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (200 == code) {
                    mDatas.clear();
                    if (info.length() != 0) {
                        mDatas.addAll(JsonUtil.getJsonToList(info, Book.class));
                    }
                    mSearchAdapter = new MyAutoCompleteTvAdapter(mContext, mDatas);
                    mSearchAdapter.setOnSearchIdChangeListerner(ReadBookDialog.this);
                    mEtContent.setAdapter(mSearchAdapter);
                    mSearchAdapter.getFilter().filter(content);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.dorrania.main.R.id.iv_btn_cancel) {
            dismiss();
        } else if (i == com.dorrania.main.R.id.tv_btn_sure) {
            // The checks run in order: empty text shows the field's hint as a toast, then a
            // missing book id asks the user to pick a title; the read record is sent only when
            // both pass.
            if (TextUtils.isEmpty(mEtContent.getText())) {
                ToastUtil.show(mEtContent.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(mBookId)) {
                ToastUtil.show("请选择您要查找的具体书名");
                return;
            }
            doSign();
        }
    }

    private void doSign() {
        ReceivePrizeReq req = new ReceivePrizeReq();
        req.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        req.setBookId(mBookId);
        MainHttpUtils.readBook(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The teaching lookup starts before the dialog closes, and its callbacks open
                // activities through mContext.
                if (code == 200) {
                    getIsTeaching();
                    dismiss();
                }
                ToastUtil.show(msg);
            }
        });
    }

    private void getIsTeaching(){
        MainHttpUtils.getIsTeaching(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    // info is compared with the literal string "true", which leads to the
                    // guide-or-answers lookup for the chosen book.
                    if(info.equals("true")){
                        jumpReadGuideAct(mBookId);
                    }else{
                        //否则跳转到跟读引导页
                        GuideFollowActivity.start(mContext);
                    }
                }
            }
        });
    }

    private void jumpReadGuideAct(String bookId){
        // If info is "true", GuideReadActivity opens for the book; otherwise AnswersActivity opens
        // with 0 as its last argument. The branch depends on info alone.
        MainHttpUtils.getBookHadGuide(bookId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if(info.equals("true")){
                    GuideReadActivity.start(mContext,bookId);
                }else{
                    AnswersActivity.start(mContext,bookId,0);
                }
            }
        });
    }

    /**
     * 搜索结果的id变化时，清空已选的书籍id
     */
    @Override
    public void onIdChangeListener(String id) {
        L.e("onIdChangeListener--> id = " + id);
        // With the id cleared, the sure button refuses again until the user clicks another
        // suggestion.
        mBookId = "";
    }

    @Override
    public void onSelectBookNameChanged(String bookName) {
        L.e("onSelectBookNameChanged--> bookName = " + bookName);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
