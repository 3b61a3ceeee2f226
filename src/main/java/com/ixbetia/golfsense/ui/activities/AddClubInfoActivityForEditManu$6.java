/*
 * Confirm handler for the maker dialog. It stores the chosen maker id, takes a model for that
 * maker and resets every club attribute to that model's default record. The make, model, shaft,
 * flex, length and loft labels and the club image are all refreshed to match the new maker.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;
import android.view.View;

import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubMakeHelper;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.wheel.WheelView;

import java.util.List;

class AddClubInfoActivityForEditManu$6
        implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final WheelView wheel;

    AddClubInfoActivityForEditManu$6(AddClubInfoActivityForEditManu activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    public void onClick(DialogInterface dialog, int which) {
        int _sel = this.wheel.getCurrentItem();
        // makerIds and makerNames are parallel lists filled in initViews, so the wheel position
        // indexes both.
        this.activity.club.setMaker_id((Integer) this.activity.makerIds.get(_sel));
        this.activity.makeText.setText(ClubMakeHelper.getInstance().getMakeName(this.activity.club.getMaker_id()));

        List _clubModels = DatabaseManager.getInstance().queryClubsByMake(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id());

        // The first row of the query, in the order the query returns it, becomes the model and
        // also supplies the defaults; unlike initViews, the ids are not sorted here.
        ZGClubsBean defaultClubBean = (ZGClubsBean) _clubModels.get(0);
        int defaultmodelId = defaultClubBean.getModel_id();
        // activity.modelIds is left unchanged here, because showModelDialog re-queries the models
        // for the current maker each time it opens.
        this.activity.club.setModel_id(defaultmodelId);
        this.activity.modelText.setText(ClubModelHelper.getInstance().getModelName(this.activity.club.getMaker_id(), defaultmodelId));
        double defaultLength = defaultClubBean.getLength();
        int defaultLoftIndex = defaultClubBean.getFace_angle();
        int defaultShaftKind = defaultClubBean.getShaft1();
        int defaultFlexity = defaultClubBean.getShaft2();
        // Overwriting length, face angle, shaft and flex discards any values the user set under
        // the previous maker.
        this.activity.club.setLength(defaultLength);
        this.activity.club.setFace_angle(defaultLoftIndex);
        this.activity.club.setShaft1(defaultShaftKind);
        this.activity.club.setShaft2(defaultFlexity);
        this.activity.shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id()));
        this.activity.flexText.setText(ClubImageResolver.getInstance().getShotTypeName(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id(), this.activity.club.getShaft1()));
        this.activity.lengthText.setText(ClubImageResolver.getInstance().formatDistance(defaultLength));
        this.activity.loftText.setText(ClubImageResolver.getInstance().getLoftName(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id()));
        this.activity.clubImage.setImageResource(
                ClubImageResolver.getInstance().getDrawableId(this.activity.club.getType1(), this.activity.club.getType2(), this.activity.club.getMaker_id(), this.activity.club.getModel_id(), "640_418"));
        // The image is made visible explicitly here, which the model handler does not do.
        this.activity.clubImage.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
