/*
 * Lists the people not yet assigned for the host activity's cuid and topid, lets the user search
 * them and check some, and returns the checked IDs. doBusiness fills mlistDate from the server and
 * sorts it, turning each nickname into pinyin to get an upper-case initial. The search path builds
 * a separate result list for the second list view. It copies check state from mlistDate by ID and
 * writes the user's pick back into it. mlistDate is the shared store of check state that confirm
 * later reads, so the search list is only a temporary view over it.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.ChoiceDistributionPepoleActivity;
import com.zenlador.main.activity.modular.university.adapter.NoDistributionAdapter;
import com.zenlador.main.activity.modular.university.adapter.NoDistributionSearchAdapter;
import com.zenlador.main.activity.modular.university.model.NoAssigners;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class NoDistributionFragment extends BaseFragment{
    private PullToRefreshListView mlistview;
    /**
     * Master list of people. The main adapters and confirm read it, and picks made in search
     * results write their check state back into its entries.
     */
    private List<PersonBean> mlistDate =new ArrayList<>();
    private NoDistributionAdapter noDistributionAdapter;
    private EditText mEditext;
    /**
     * Holds search results. It is shown in place of mlistview while results are on screen and
     * hidden again once a pick is made.
     */
    private PullToRefreshListView mListView2;
    private TextView mSearch;
    @Override
    public int bindLayout() {
        return R.layout.fragment_no_distribution;
    }

    @Override
    public void initView(View view) {
        mlistview = (PullToRefreshListView) view.findViewById(R.id.lv_star_fragment);
        mListView2 = (PullToRefreshListView) view.findViewById(R.id.lv_star_fragment2);
        mEditext = (EditText) view.findViewById(R.id.et_seach);
        mSearch = (TextView) view.findViewById(R.id.tv_search);
        mSearch.setOnClickListener(this);
        // Wraps mlistDate itself, so this adapter and any later one built over the same list show
        // the same entries and check state.
        noDistributionAdapter = new NoDistributionAdapter(mContext,mlistDate);
        mlistview.setVisibility(View.VISIBLE);
        mListView2.setVisibility(View.GONE);
        mlistview.setAdapter(noDistributionAdapter);

    }
    @Override
    public void doBusiness(Context mContext) {
       // Cleared before the request so that a repeated call does not append a second copy of
       // everyone.
       mlistDate.clear();
        // The empty third argument asks for the unfiltered list. The host activity must be a
        // ChoiceDistributionPepoleActivity, or the cast throws.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCUNoAssigners(((ChoiceDistributionPepoleActivity)getActivity()).cuid,  ((ChoiceDistributionPepoleActivity)getActivity()).topid+"",""), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String json) {
                        NoAssigners noAssigners = JSON.parseObject(json, NoAssigners.class);
                        List<NoAssigners.ResultBean> result = noAssigners.getResult();
                        //遍历数据
                        for( int i=0;i<result.size();i++){
                            // A null entry ends the callback. Entries added before it stay in
                            // mlistDate, but the sort and the adapter refresh below are skipped.
                            if (result.get(i)==null)return;
                            String name = result.get(i).getUserNickName();
                            //构造一个PinyinOutputFormat的实例，去设置用户要求的格式。
                            HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
                            //大小写
                            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                            //使用音标还是带有数字的
                            outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                            //有没有“V”这个字符
                            outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
                            String pinyinAll = "";
                            // Each character is converted on its own and the pieces are joined, so
                            // 张三 gives zhangsan and Tom stays Tom.
                            char[] pinyin = result.get(i).getUserNickName().trim().toCharArray();
                            try {
                                for (int j = 0; j < pinyin.length; j++) {
                                    String pinyinSingle;
                                    String pinyingArr = Character.toString(pinyin[j]);
                                    //判断是否是匹配的汉字
                                    if (pinyingArr.matches("[\\u4E00-\\u9FA5]+")) {
                                        //截取单个汉字拼音的第一个值
                                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(pinyin[j], outputFormat);
                                        // For a character with several readings only the first is
                                        // kept. A null or empty array falls back to the character
                                        // itself.
                                        pinyinSingle = temp != null && temp.length > 0 ? temp[0] : pinyingArr;
                                    } else {
                                        //非汉字字符原样保留
                                        pinyinSingle = Character.toString(pinyin[j]);
                                    }
                                    //汉字的拼音字母合并
                                    pinyinAll = pinyinAll + pinyinSingle;
                                }
                            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                // If conversion fails partway, pinyinAll keeps what was built so
                                // far, and the initial is taken from that.
                                badHanyuPinyinOutputFormatCombination.printStackTrace();
                            }
                            System.out.println("L60" + pinyinAll);
                            // Takes the first letter in upper case, so zhangsan gives Z. A blank
                            // or whitespace-only nickname trims to nothing and gets the # group.
                            String initials = pinyinAll.isEmpty() ? "#" : pinyinAll.substring(0, 1).toUpperCase();
                            PersonBean personBean = new PersonBean(name, initials, result.get(i).getUserPhone(),result.get(i).getUserID());
                            mlistDate.add(personBean);

                        }
                        //对数据进行排序
                        Collections.sort(mlistDate,new PinyinComparator());
                        // A new adapter over the same mlistDate. noDistributionAdapter still wraps
                        // that list, which is why it can be reattached after a search and show the
                        // same data.
                        final NoDistributionAdapter adapter = new NoDistributionAdapter(getActivity(), mlistDate);
                        mlistview.setAdapter(adapter);
                    }

                    @Override
                    public void onError(int errorNo, String strMsg) {

                    }

                    @Override
                    public void onFinished() {

                    }


                });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The query text is read while the request URL is built, before the next line
                // clears the field, so clearing it does not empty the search.
                getSearchDate();
                mEditext.setText("");
                break;
            default:
                break;
        }
    }
    private void getSearchDate(){
        // Same endpoint as doBusiness, with the typed text as the third argument to filter the
        // result.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCUNoAssigners(((ChoiceDistributionPepoleActivity)getActivity()).cuid,  ((ChoiceDistributionPepoleActivity)getActivity()).topid+"",mEditext.getText().toString()), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String json) {
                        // Switches to the search list as soon as a response arrives, before it is
                        // parsed.
                        mListView2.setVisibility(View.VISIBLE);
                        mlistview.setVisibility(View.GONE);
                        NoAssigners noAssigners = JSON.parseObject(json, NoAssigners.class);
                        List<NoAssigners.ResultBean> result = noAssigners.getResult();
                        // A fresh list for each search, so results never mix into mlistDate; only
                        // check state crosses between the two.
                        List<PersonBean> person =new ArrayList<>();
                        //遍历数据
                        for( int i=0;i<result.size();i++){
                            // As in doBusiness, a null entry ends the callback. No new adapter is
                            // set, and the search list shown above keeps whatever it had.
                            if (result.get(i)==null)return;
                            String name = result.get(i).getUserNickName();
                            //构造一个PinyinOutputFormat的实例，去设置用户要求的格式。
                            HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
                            //大小写
                            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                            //使用音标还是带有数字的
                            outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                            //有没有“V”这个字符
                            outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
                            String pinyinAll = "";
                            char[] pinyin = result.get(i).getUserNickName().trim().toCharArray();
                            try {
                                for (int j = 0; j < pinyin.length; j++) {
                                    String pinyinSingle;
                                    String pinyingArr = Character.toString(pinyin[j]);
                                    //判断是否是匹配的汉字
                                    if (pinyingArr.matches("[\\u4E00-\\u9FA5]+")) {
                                        //截取单个汉字拼音的第一个值
                                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(pinyin[j], outputFormat);
                                        pinyinSingle = temp != null && temp.length > 0 ? temp[0] : pinyingArr;
                                    } else {
                                        //非汉字字符原样保留
                                        pinyinSingle = Character.toString(pinyin[j]);
                                    }
                                    //汉字的拼音字母合并
                                    pinyinAll = pinyinAll + pinyinSingle;
                                }
                            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                badHanyuPinyinOutputFormatCombination.printStackTrace();
                            }
                            System.out.println("L60" + pinyinAll);
                            String initials = pinyinAll.isEmpty() ? "#" : pinyinAll.substring(0, 1).toUpperCase();
                            PersonBean personBean = new PersonBean(name, initials, result.get(i).getUserPhone(),result.get(i).getUserID());
                            // Marks the result as checked if any master entry with the same ID is
                            // already checked, so earlier picks stay visible in a new search.
                            for (int c=0;c<mlistDate.size();c++){
                                if (mlistDate.get(c).getID()==personBean.getID()&&mlistDate.get(c).isCheckBox()==true){
                                    personBean.setCheckBox(true);
                                }
                            }
                            person.add(personBean);

                        }
                        //对数据进行排序
                        Collections.sort(person,new PinyinComparator());
                        NoDistributionSearchAdapter   adapter = new NoDistributionSearchAdapter(getActivity(), person, new NoDistributionSearchAdapter.SerachLister() {
                            @Override
                            public void selected(PersonBean personBean) {
                                // Checks every master entry with this ID. The search list is then
                                // hidden and the main list gets noDistributionAdapter back so the
                                // new state shows.
                                for (int i=0;i<mlistDate.size();i++){
                                    if (mlistDate.get(i).getID()==personBean.getID()){
                                        mlistDate.get(i).setCheckBox(true);
                                    }
                                }
                                mListView2.setVisibility(View.GONE);
                                mlistview.setVisibility(View.VISIBLE);
                                mlistview.setAdapter(noDistributionAdapter);
                            }

                            @Override
                            public void cancel(PersonBean personBean) {
                                // Same path as selected, but it clears the check mark on the
                                // matching master entries.
                                for (int i=0;i<mlistDate.size();i++){
                                    if (mlistDate.get(i).getID()==personBean.getID()){
                                        mlistDate.get(i).setCheckBox(false);
                                    }
                                }
                                mListView2.setVisibility(View.GONE);
                                mlistview.setVisibility(View.VISIBLE);
                                mlistview.setAdapter(noDistributionAdapter);
                            }
                        });
                        mListView2.setAdapter(adapter);
                    }

                    @Override
                    public void onError(int errorNo, String strMsg) {

                    }

                    @Override
                    public void onFinished() {

                    }


                });
    }
    /**
     * Joins the IDs of checked people with commas, in mlistDate order; checked IDs 3 and 7 give
     * "3,7", and none checked gives an empty string. type stays true until the first checked ID is
     * written, so only later IDs get a leading comma.
     */
    public String confirm(){
        String  str ="";
        boolean type=true;
        for(int i=0;i<mlistDate.size();i++){
            if (mlistDate.get(i).isCheckBox()==true&&type==true){
              str += mlistDate.get(i).getID();
                type=false;
            }else if(mlistDate.get(i).isCheckBox()==true){
                str += "," + mlistDate.get(i).getID();
            }

        }
        return str;
    }
}
