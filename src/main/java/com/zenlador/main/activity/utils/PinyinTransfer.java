/*
 * Delegates to PinyinComparator.compareLetters on each bean's index letter, so changing the order
 * there changes both lists together.
 */
package com.zenlador.main.activity.utils;

import com.zenlador.main.activity.modular.university.model.TransferBean;

import java.util.Comparator;

/**
 * Orders the transfer candidates by their index letter, the same way PinyinComparator orders
 * people: "@" first, then A to Z, then "#" and other non-letters.
 */
public class PinyinTransfer implements Comparator<TransferBean> {

    @Override
    public int compare(TransferBean o1, TransferBean o2) {
        return PinyinComparator.compareLetters(o1.getFirstPinYin(), o2.getFirstPinYin());
    }
}
