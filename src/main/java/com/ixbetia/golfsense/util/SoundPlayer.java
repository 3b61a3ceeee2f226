/*
 * Plays sound resources through one shared MediaPlayer held by a lazily created singleton tied to
 * the application context. Every play first stops and resets the player, so a new sound cuts off
 * the one before it. The resource is then loaded by its android.resource URI, prepared
 * synchronously and started at the current music-stream volume.
 */
package com.ixbetia.golfsense.util;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixbetia.golfsense.AppContext;

public class SoundPlayer {
	
	private final static String logTag = SoundPlayer.class.getSimpleName();
	private static SoundPlayer instance = null;
	private Context context = null;
    private AudioManager audioManager = null;
    private MediaPlayer mediaPlayer = null;
	
	private SoundPlayer(){
		context = AppContext.getInstance();
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    mediaPlayer = new MediaPlayer();
	}
	
	public static SoundPlayer getInstance(){
		if(instance == null){
			instance = new SoundPlayer();
		}
		
		return instance;
	}
	
	public void playSound(int idSoundRes) {
		this.stop();
		try {
			Resources r = context.getResources();
			String path = "android.resource://" + r.getResourcePackageName(idSoundRes) + '/'
					+ r.getResourceTypeName(idSoundRes) + '/' + r.getResourceEntryName(idSoundRes);
			Uri targetUri = Uri.parse(path);
			mediaPlayer.setDataSource(context, targetUri);

			mediaPlayer.prepare();

			adjustVolume();

			mediaPlayer.start();
		} catch (Exception e) {
			Logger.logDebug(logTag, "play Exception!");
			e.printStackTrace();
		}
	    
	}
	
	public void stop(){
		try{
		    if (mediaPlayer.isPlaying())
		      mediaPlayer.stop();
		}
		catch(IllegalStateException e){
			Logger.logDebug(logTag, "stop IllegalStateException!");
		}
		finally{
			// reset runs even when stop threw, putting the player back in the idle state so
			// setDataSource can be called again.
			mediaPlayer.reset();
		}
	}
	
    // Volume adjust
    public void adjustVolume() { 
       int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
       int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
       // The current level as a fraction of the stream maximum, e.g. 9 of 15 gives 0.6 on both
       // channels.
       float volume = (float) curVolume/ maxVolume; 
       mediaPlayer.setVolume(volume, volume); 
    }

}
