/*
 * Runs the parent's onCreate first, then takes the group from the "gid" extra only when GroupID is
 * still null after it.
 */
package com.zenlador.qiye.activity;

import android.os.Bundle;

/**
 * Adding members to a group from the group settings: the company member picker, which lists the
 * company's people and adds the chosen ones to the group. The settings screen passes the group
 * as "gid", the picker reads it as GroupID.
 */
public class PhoneContactsActivity extends OrganizationContactsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GroupID == null) {
            GroupID = getIntent().getStringExtra("gid");
        }
    }
}
