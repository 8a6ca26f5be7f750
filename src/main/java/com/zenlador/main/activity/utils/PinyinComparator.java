/*
 * rank puts each index letter into one of three groups, and compareLetters orders by group, then
 * alphabetically inside the letter group. PinyinTransfer reuses compareLetters, so both lists sort
 * alike. For example, "#", "b", "@", "A" sort as "@", "A", "b", "#".
 */
package com.zenlador.main.activity.utils;

import com.zenlador.main.activity.modular.university.model.PersonBean;

import java.util.Comparator;

/**
 * Orders people by their index letter (FirstPinYin): "@" first, then A to Z, and "#" or any
 * other non-letter last.
 */
public class PinyinComparator implements Comparator<PersonBean> {

    @Override
    public int compare(PersonBean o1, PersonBean o2) {
        return compareLetters(o1.getFirstPinYin(), o2.getFirstPinYin());
    }

    static int compareLetters(String a, String b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            // Ranks lie in 0 to 2, so the difference cannot overflow.
            return ra - rb;
        }
        if (ra == 1) {
            // Case is ignored, so "a" and "A" compare equal.
            return a.toUpperCase().compareTo(b.toUpperCase());
        }
        // Entries in the "@" group or the non-letter group all compare equal, so a stable sort
        // such as Collections.sort keeps their incoming order.
        return 0;
    }

    /**
     * 0 for "@", 1 for a letter, 2 for anything else (including "#" and a missing letter).
     */
    private static int rank(String s) {
        if (s == null || s.isEmpty()) {
            return 2;
        }
        // Only the exact text "@" ranks first; "@x" starts with a non-letter and falls into the
        // last group.
        if (s.equals("@")) {
            return 0;
        }
        char c = Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z' ? 1 : 2;
    }
}
