/*
 * Shows a fixed set of names in a pull-to-refresh list. Each name is tagged with the upper-case
 * first letter of its pinyin, and the list is sorted with PinyinComparator. initView configures
 * the list and attaches an adapter over mlistDate, which is still empty at that point.
 * initDataAfter then fills mlistDate, sorts it and sets a second adapter over the same list. No
 * click handling or listeners are set up.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.university.adapter.NoDistributionAdapter;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.PinyinComparator;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class TransferManagerActivity extends BaseActivity {
    private PullToRefreshListView mListview;

    private List<PersonBean> mlistDate = new ArrayList<PersonBean>();
    private NoDistributionAdapter noDistributionAdapter;
    private EditText mEditext;

    @Override
    public void setListener() {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_transfer_manager;
    }

    @Override
    public void initView(View view) {
        mListview = (PullToRefreshListView) findViewById(R.id.mlist);
        // The search box is looked up in the view passed to initView, while the list is found
        // through the activity's findViewById.
        mEditext = (EditText) view.findViewById(R.id.et_seach);
        ScrowUtil.listViewConfig(mListview);
        noDistributionAdapter = new NoDistributionAdapter(mContext, mlistDate);
        mListview.setAdapter(noDistributionAdapter);
    }

    @Override
    public void initDataAfter() {
        String nameString[] = {"白晓春", "白晓春", "蔡明", "sdfsdf", "尔泰", "费翔", "戈尔泰", "黄晓明", "姜子牙", "柯南", "罗志祥",
                "蒙奇奇", "倪妮", "彭丽媛", "丘吉尔", "任贤齐", "宋祖英", "唐伯虎", "王刚", "夏洛克", "姚晨", "张亮"};
        for (int i = 0; i < nameString.length; i++) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            char[] cs = nameString[i].trim().toCharArray();
            String pinyin = "";
            try {
                for (int j = 0; j < cs.length; j++) {
                    String ss = Character.toString(cs[j]);
                    if (ss.matches("[\\u4E00-\\u9FA5]+")) {
                        // Each character in the range U+4E00 to U+9FA5 contributes the first
                        // reading the library returns. For example, 白晓春 becomes "baixiaochun".
                        pinyin += PinyinHelper.toHanyuPinyinStringArray(cs[j], format)[0];
                    } else {
                        pinyin += Character.toString(cs[j]);
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
            System.out.println("L60" + pinyin);
            // Every name in the array is non-empty, so there is always a first character to take.
            // 白晓春 gets index "B", and "sdfsdf" passes through unchanged and gets "S".
            String indexString = pinyin.substring(0, 1).toUpperCase();
            PersonBean person = new PersonBean(nameString[i], indexString);
            mlistDate.add(person);
        }
        // PinyinComparator orders mlistDate in place before the new adapter is attached, so the
        // list appears already sorted.
        Collections.sort(mlistDate, new PinyinComparator());
        NoDistributionAdapter adapte = new NoDistributionAdapter(mContext, mlistDate);
        mListview.setAdapter(adapte);
    }

    @Override
    public void widgetClick(View view) {

    }
}
