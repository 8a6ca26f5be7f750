/*
 * Shows the invitation cards returned by the share-index request in a ViewPager, owns the list the
 * adapter reads, and builds a ShareBean from whichever page is current. Loading starts in
 * initDataAfter; each reply rebuilds the list and resets the pager to the first page. The custom
 * path picks a gallery picture, decodes it scaled down, stores it in a preference as Base64 JPEG
 * for the editor and finishes this screen, so the editor's return opens a new one that loads
 * again.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.mine.model.InviteBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.JIFenType;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The invitation card ("邀请函"): the user's own cards and the stock ones, swiped through; the one
 * shown is shared with the invite link. "自定义" takes a picture from the gallery to the caption
 * editor (EditImageActivity), which comes back here with "tagtop" 2 (cancelled) or 3 (uploaded,
 * the user's newest card is shown). "Username" names the inviter on the card.
 */
public class InviteActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to tell the gallery reply from other results.
     */
    private static final int REQUEST_GALLERY = 1;
    /** Longest side of a picture read by getBitmapFormUri. */
    private static final int MAX_SIDE = 1024;

    /** The inviter's name from the last launch that gave one (the editor does not pass it on). */
    private static String lastUsername;

    /**
     * Rebuilt by showCards; CardAdapter and share index it by pager position.
     */
    private final List<Card> cards = new ArrayList<>();
    /**
     * Null until a reply carries a result; a later reply without a result keeps the old link.
     */
    private String shareUrl;

    private ImageView backView;
    private ViewPager pager;
    private CardAdapter cardAdapter;
    private TextView customView;
    private TextView shareView;
    private TextView emptyView;

    /**
     * Reads the picture at uri, scaled down so its longest side is at most 1024 pixels. Returns
     * null when the data is no picture.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws FileNotFoundException, IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // A non-positive size means the data could not be decoded as a picture.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample until the longest side fits, e.g. 4000x3000 tries 1, 2 and 4 and
        // decodes at about 1000x750.
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh stream is opened because the first was read and closed.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            // Can still return null if this decode fails.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView(View view) {
        backView = (ImageView) findViewById(R.id.imageview_finish);
        pager = (ViewPager) findViewById(R.id.viewpager_invite);
        emptyView = (TextView) findViewById(R.id.te_invite_empty);
        customView = (TextView) findViewById(R.id.te_invite_custom);
        shareView = (TextView) findViewById(R.id.te_invite_share);
        // 12 dp between neighbouring cards.
        pager.setPageMargin(dp(12));
        cardAdapter = new CardAdapter();
        pager.setAdapter(cardAdapter);
        Intent intent = getIntent();
        String username = intent.getStringExtra("Username");
        // A launch without Username, such as the editor's, keeps the earlier name.
        if (!TextUtils.isEmpty(username)) {
            lastUsername = username;
        }
        // Only a launch with isfrist true shows the generated-card toast.
        if (intent.getBooleanExtra("isfrist", false)) {
            ToastUtils.showToast("邀请卡片已生成");
        }
    }

    @Override
    public void setListener() {
        backView.setOnClickListener(this);
        customView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void initDataAfter() {
        loadCards();
    }

    private void loadCards() {
        showLoading();
        String url = InterfaceUrl.GetShareIndex(ExampleApplication.sharedPreferences.readUserId());
        HttpXUtils3Manager.getHttpRequest(url, new HashMap<String, Object>(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // The loading dialog closes before parsing, so a parse failure still dismisses it.
                closeDialog();
                InviteBean bean;
                try {
                    bean = new Gson().fromJson(result, InviteBean.class);
                } catch (RuntimeException e) {
                    ToastUtils.showToast("数据解析失败");
                    return;
                }
                // A null bean or result reaches showCards as null, which empties the list and
                // shows the empty text.
                showCards(bean == null ? null : bean.getResult());
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
                // Network errors leave the cards unchanged.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** The user's own cards first (newest first), then the stock ones. */
    private void showCards(InviteBean.ResultBean result) {
        cards.clear();
        if (result != null) {
            shareUrl = result.getShareUrl();
            List<InviteBean.ResultBean.ShareCusBean> own = result.getShareCus();
            if (own != null) {
                // Walks the user's cards from the end, e.g. server order a, b, c shows c, b, a,
                // followed by the stock cards in server order.
                for (int i = own.size() - 1; i >= 0; i--) {
                    InviteBean.ResultBean.ShareCusBean c = own.get(i);
                    // Deleted cards are left out of both lists.
                    if (!c.isIsdelete()) {
                        cards.add(new Card(c.getCardimg(), c.getCardtext()));
                    }
                }
            }
            List<InviteBean.ResultBean.ShareSysBean> stock = result.getShareSys();
            if (stock != null) {
                for (InviteBean.ResultBean.ShareSysBean c : stock) {
                    if (!c.isIsdelete()) {
                        cards.add(new Card(c.getCardimg(), c.getCardtext()));
                    }
                }
            }
        }
        // Together with POSITION_NONE in the adapter, this rebuilds every page from the new list.
        cardAdapter.notifyDataSetChanged();
        emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        // The newest own card comes first, so after an upload ("tagtop" 3) it is the one shown.
        pager.setCurrentItem(0, false);
    }

    @Override
    public void widgetClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == customView) {
            // Asks a picker for one picture from external image storage.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, REQUEST_GALLERY);
            } catch (android.content.ActivityNotFoundException e) {
                // Raised when no app can handle the pick.
                ToastUtils.showToast("没有可用的相册");
            }
        } else if (v == shareView) {
            share();
        }
    }

    private void share() {
        // Guards cards.get, which would throw on an empty list.
        if (cards.isEmpty()) {
            ToastUtils.showToast("暂无邀请卡片");
            return;
        }
        // Pager positions map one to one onto cards, so the current item names the card shown.
        Card card = cards.get(pager.getCurrentItem());
        ShareBean shareBean = new ShareBean();
        // With a name N the title becomes N + 的邀请函; without one it is plain 邀请函.
        shareBean.setTitle(TextUtils.isEmpty(lastUsername) ? "邀请函" : lastUsername + "的邀请函");
        shareBean.setText(card.text);
        shareBean.setImgUrl(card.image);
        shareBean.setTargetUrl(shareUrl);
        shareBean.setType(JIFenType.NoJIFen);
        // A card without an image uses the two-argument dialog; otherwise the image address is
        // passed as well.
        if (TextUtils.isEmpty(card.image)) {
            new ShareBottomDialog(this, shareBean);
        } else {
            new ShareBottomDialog(this, shareBean, card.image);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and replies without a picture address.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = getBitmapFormUri(this, data.getData());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils.showToast("图片读取失败");
            return;
        }
        // The caption editor reads the picture back from this preference.
        SharedpUtil.putString(KeyBean.cache_image, CommonUtils.Bitmap2StrByBase64JPG(bitmap));
        // This screen finishes, so the editor's later return launches a fresh InviteActivity that
        // loads the cards again.
        startActivity(new Intent(this, EditImageActivity.class));
        finish();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 2.75 gives 33.5, truncated to 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Immutable image address and caption of one card.
     */
    private static class Card {
        final String image;
        final String text;

        Card(String image, String text) {
            this.image = image;
            this.text = text;
        }
    }

    private class CardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Card card = cards.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_invite_card, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.img_invite_card);
            // The inviter caption below stays empty while lastUsername is unknown.
            GlideDownLoadImage.getInstance().loadImage(InviteActivity.this, card.image, image);
            ((TextView) page.findViewById(R.id.te_invite_card_text)).setText(card.text);
            ((TextView) page.findViewById(R.id.te_invite_card_inviter)).setText(TextUtils.isEmpty(lastUsername) ? "" : lastUsername + " 邀请你一起学习");
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and re-creates all
            // pages instead of keeping old cards at unchanged positions.
            return POSITION_NONE;
        }
    }
}
