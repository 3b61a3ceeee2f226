/*
 * Loads the current club's swings from ClubTypeFragment's static swingsByClub map on a worker
 * thread. It groups them by date and averages their scores into fields of the owner fragment.
 * Those shared fields are written off the UI thread and read only in showResult, which AsyncTask
 * runs on the UI thread after loadInBackground returns.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.os.AsyncTask;

import com.ixbetia.golfsense.data.models.ZGSwingsBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Picks the current club's swings, groups them and computes the average off the UI thread. It then
 * applies them to the views in onPostExecute.
 */
class ClubSwingsLoadTask extends AsyncTask
{

    /**
     * Runs on the UI thread once loading is done. It shows the club that was chosen, which may be
     * the fallback club, along with the average score, and then refreshes the controls.
     */
    protected void showResult(Void result)
    {
        owner.clubTypeText.setText(owner.currentClub);
        owner.scoreView.setScore(owner.averageScore, Color.argb(255, 200, 200, 200), Color.argb(255, 126, 126, 126), Color.argb(255, 200, 200, 200));
        owner.updateControls();
    }

    /**
     * The params are passed through but never read in loadInBackground.
     */
    protected Object doInBackground(Object params[])
    {
        return loadInBackground((String[])params);
    }

    protected Void loadInBackground(String params[])
    {
        ZGSwingsBean swing;
        int i;
        // Clearing here also empties the list shown by the adapter when the fragment shares that
        // instance.
        if(owner.currentSwings != null)
            owner.currentSwings.clear();
        // Falls back to the first club in map order when the current club has no swings, and
        // updates currentClub to match.
        if(ClubTypeFragment.swingsByClub.get(owner.currentClub) != null && ((List)ClubTypeFragment.swingsByClub.get(owner.currentClub)).size() > 0)
            owner.currentSwings = new ArrayList((Collection)ClubTypeFragment.swingsByClub.get(owner.currentClub));
        else
        if(ClubTypeFragment.swingsByClub.size() > 0)
        {
            String key = (String)ClubTypeFragment.swingsByClub.keySet().iterator().next();
            // The list is copied, so a later run's clear() empties only this copy and never the
            // list stored in swingsByClub.
            owner.currentSwings = new ArrayList((Collection)ClubTypeFragment.swingsByClub.get(key));
            owner.currentClub = key;
        }
        // Grouping runs on the same copy that is averaged below.
        if(owner.currentSwings != null)
            owner.groupSwingsByDate(owner.currentSwings);
        // The total is reset on each run so that repeated loads do not add up across runs.
        owner.totalScore = 0.0F;
        // No swings for any club leaves the average at -1, which is shown as no score.
        if(owner.currentSwings == null || owner.currentSwings.size() <= 0)
        {
            owner.averageScore = -1;
            return null;
        }
        // Adds every swing's score as a float before it is divided by the count.
        for(i = 0; i < owner.currentSwings.size(); i++)
        {
            swing = (ZGSwingsBean)owner.currentSwings.get(i);
            owner.totalScore += swing.getScore();
        }

        // Average truncated to an int, for example a total of 221 over 3 swings gives 73.
        owner.averageScore = (int)(owner.totalScore / (float)owner.currentSwings.size());
        return null;
    }

    protected void onPostExecute(Object result)
    {
        showResult((Void)result);
    }

    private final ClubTypeFragment owner;

    ClubSwingsLoadTask(ClubTypeFragment owner)
    {
        super();
        this.owner = owner;
    }
}
