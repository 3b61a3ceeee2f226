/*
 * Confirm handler for the model dialog. It turns the wheel position into a model id, loads that
 * model's default club record, and overwrites the club's length, face angle, shaft and flex with
 * it. Every attribute label and the club image are then refreshed. Choosing a model therefore
 * discards any attribute changes made before it.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;

import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.wheel.WheelView;

class AddClubInfoActivityForEditManu$5
        implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final WheelView wheel;

    AddClubInfoActivityForEditManu$5(AddClubInfoActivityForEditManu activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    public void onClick(DialogInterface dialog, int which) {
        int _sel = this.wheel.getCurrentItem();
        // The position indexes modelIds correctly because showModelDialog rebuilt modelIds in
        // sorted order and gave the wheel names built from that same order.
        this.activity.club.setModel_id(this.activity.modelIds[_sel]);
        this.activity.modelText.setText(ClubModelHelper.getInstance().getModelName(this.activity.club.getMaker_id(), this.activity.club.getModel_id()));

        ZGClubsBean defaultClubBean = DatabaseManager.getInstance().queryDefaultClubBeanByModel(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id());

        // Defaults come from the database row for this type, subtype, maker and model; the label
        // texts below come from ClubImageResolver, keyed by the model rather than by the stored
        // indexes.
        double defaultLength = defaultClubBean.getLength();
        int defaultLoftIndex = defaultClubBean.getFace_angle();
        int defaultShaftKind = defaultClubBean.getShaft1();
        int defaultFlexity = defaultClubBean.getShaft2();
        this.activity.club.setLength(defaultLength);
        this.activity.club.setFace_angle(defaultLoftIndex);
        this.activity.club.setShaft1(defaultShaftKind);
        this.activity.club.setShaft2(defaultFlexity);
        this.activity.shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id()));
        this.activity.flexText.setText(ClubImageResolver.getInstance().getShotTypeName(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id(), this.activity.club.getShaft1()));
        // The length label uses the default value directly, which is the same value just stored in
        // the club.
        this.activity.lengthText.setText(ClubImageResolver.getInstance().formatDistance(defaultLength));
        this.activity.loftText.setText(ClubImageResolver.getInstance().getLoftName(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id()));
        this.activity.clubImage.setImageResource(
                ClubImageResolver.getInstance().getDrawableId(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id(), "640_418"));
        dialog.dismiss();
    }
}
