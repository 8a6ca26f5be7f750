/*
 * Builds the expression entries from EmoticonUtil.emoticonData and draws their pictures on demand.
 * loadNames fills the static names list once, with the table's distinct entries in first-seen
 * order. initExpressions then creates one DynamicExpression per name on the singleton.
 * createDrawable and showExpTool look a name up by id and draw it into a fresh bitmap. Both paths
 * call loadNames themselves, so drawing works before initExpressions has run.
 */
package com.zenlador.main.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.zenlador.main.activity.modular.university.model.DynamicExpression;
import com.zenlador.main.activity.tencent.EmoticonUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat expression panel's entries. Each distinct name of EmoticonUtil's table is one
 * expression (id and position are its index); its picture is the name drawn on a square tile.
 */
public class DynamicExpressionFactory {

    private static final int TILE_DP = 40;

    private static DynamicExpressionFactory instance;

    private final List<DynamicExpression> expressTools = new ArrayList<>();
    /**
     * Static and shared by all callers; an id is an index into this list, so its order must stay
     * fixed once filled.
     */
    private static final List<String> names = new ArrayList<>();

    private DynamicExpressionFactory() {
    }

    public static synchronized DynamicExpressionFactory getInstance() {
        if (instance == null) {
            instance = new DynamicExpressionFactory();
        }
        return instance;
    }

    /** Builds the entry list once; later calls keep it. */
    public void initExpressions(FragmentActivity activity) {
        // A non-empty list means the entries already exist, so repeated calls add no duplicates.
        if (!expressTools.isEmpty()) {
            return;
        }
        loadNames();
        for (int i = 0; i < names.size(); i++) {
            expressTools.add(new DynamicExpression(i, i));
        }
    }

    public List<DynamicExpression> getExpressTools() {
        return expressTools;
    }

    /** The picture of expression id; an unknown id gives an empty tile. */
    public static ExpressionDrawable createDrawable(FragmentActivity activity, int id) {
        loadNames();
        String name = id >= 0 && id < names.size() ? names.get(id) : "";
        return new ExpressionDrawable(activity, name);
    }

    /** Shows the first frame of expression id in imageView. */
    public static void showExpTool(FragmentActivity activity, int id, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // A new bitmap is drawn on every call; nothing is cached.
        imageView.setImageBitmap(createDrawable(activity, id).seekToFrameAndGet(0));
    }

    private static synchronized void loadNames() {
        // An empty table leaves names empty, so the load is attempted again on the next call.
        if (!names.isEmpty()) {
            return;
        }
        // LinkedHashSet drops repeats and keeps first-seen order: a table ["[a]", "[b]", "[a]"]
        // gives names ["[a]", "[b]"] with ids 0 and 1.
        Set<String> distinct = new LinkedHashSet<>();
        for (String s : EmoticonUtil.emoticonData) {
            distinct.add(s);
        }
        names.addAll(distinct);
    }

    /**
     * A still expression picture: every frame is the same tile with the expression's name.
     */
    public static class ExpressionDrawable {
        private final int sizePx;
        private final String name;

        ExpressionDrawable(Context context, String name) {
            float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
            // 40dp in pixels: 120 at density 3, and 40 when no context is given. The value is at
            // least 1 because createBitmap rejects a zero size.
            this.sizePx = Math.max(1, (int) (TILE_DP * density));
            this.name = name == null ? "" : name;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns a new sizePx-square bitmap on each call, owned by the caller.
         */
        public Bitmap seekToFrameAndGet(int frame) {
            Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
            float r = sizePx / 2f;
            // The circle fills the whole tile; only the corners stay transparent.
            canvas.drawCircle(r, r, r, paint);
            // Brackets are stripped for display: "[smile]" is drawn as "smile".
            String label = name.replace("[", "").replace("]", "");
            if (!label.isEmpty()) {
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.CENTER);
                // Text shrinks with label length: on a 40 px tile, "smile" gets 40 / 6, about 6.7
                // px, and a one-character label gets 40 / 2 = 20 px.
                paint.setTextSize(sizePx / (float) Math.max(2, label.length() + 1));
                // ascent is negative, so the baseline moves below the centre by half the text
                // height, which centres the glyphs vertically on r.
                canvas.drawText(label, r, r - (paint.descent() + paint.ascent()) / 2, paint);
            }
            return bitmap;
        }
    }
}
