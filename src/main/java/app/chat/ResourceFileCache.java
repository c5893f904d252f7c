/*
 * Keeps a directory of files downloaded from URLs under the app's cache directory, each file named
 * by the MD5 hex of its URL. A subclass passes a URL set to download, which runs syncFiles on a
 * background thread; syncFiles marks the wanted files as fresh, deletes unwanted ones older than
 * 15 days and fetches the missing ones. Flags link syncFiles with getLocalUrl and with later
 * download calls, and finishUpdate then either restarts the sync through scheduleUpdate or calls
 * onCacheUpdated. Once close sets stopped, no new sync starts and a running one stops fetching.
 */
package app.chat;

import android.text.format.DateUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.school.DataModel;
import com.jalladex.utils.CoreUtils;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

abstract class ResourceFileCache extends ControllerBase {
	private String cacheDirPath;
	private boolean running;
	/**
	 * Set when download is called during a sync; the fetch loop then stops and finishUpdate
	 * schedules a new sync with the subclass's current URLs.
	 */
	private boolean reloadPending;
	private boolean hasNewFiles;
	/**
	 * Set when getLocalUrl misses during a sync, so the subclass is told to refresh even if no
	 * file was added.
	 */
	private boolean refreshQueued;
	private boolean stopped;
	
	abstract void onCacheUpdated();
	
	protected abstract String getDirName();
	
	protected abstract void scheduleUpdate();
	
	ResourceFileCache(AppController controller, DataModel dataHolder) {
		super(controller, dataHolder);
	}
	
	/**
	 * Any exception is printed and leaves cacheDirPath as it was, so syncFiles finds it null and
	 * ends the update.
	 */
	private void createCacheDir() {
		try {
			File baseDir = controller.getMainActivity().getCacheDir();
			File cacheDir = null;
			if (baseDir != null && baseDir.isDirectory()) {
				cacheDir = new File(baseDir.getAbsolutePath() + File.separator + getDirName());
			}
			// fails when no cache directory is available; handled below
			cacheDir.mkdirs();
			if (!cacheDir.exists() || !cacheDir.isDirectory()) {
				cacheDir = null;
			}
			this.cacheDirPath = cacheDir == null ? null : cacheDir.getAbsolutePath();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@NonNull
	private String filePathFor(String url) {
		return cacheDirPath + File.separator + CoreUtils.md5Hex(url);
	}
	
	private void syncFiles(Set<String> imageUrls) {
		if (cacheDirPath == null) {
			createCacheDir();
			if (cacheDirPath == null) {
				finishUpdate();
				return;
			}
		}
		Set<String> md5Files = new TreeSet<>();
		for (String imageUrl : imageUrls) {
			md5Files.add(CoreUtils.md5Hex(imageUrl));
		}
		long currTime = System.currentTimeMillis();
		
		File dir = new File(cacheDirPath);
		File[] existingFiles = dir.listFiles();
		if (existingFiles != null) {
			// Wanted files get their time set to now, and others are deleted once 15 days old,
			// e.g. an unwanted file last modified 16 days ago is removed while one from 10 days
			// ago stays.
			long timeLimit = currTime - 15 * DateUtils.DAY_IN_MILLIS;
			for (File file : existingFiles) {
				if (md5Files.contains(file.getName())) {
					file.setLastModified(currTime);
				} else if (file.lastModified() < timeLimit) {
					file.delete();
				}
			}
		}
		
		for (String imageUrl : imageUrls) {
			if (stopped || reloadPending) {// if close() was called or if we initiated a refresh
				break;
			}
			
			String path = filePathFor(imageUrl);
			File file = new File(path);
			if (!file.exists()) {
				// Downloaded under a .tmp name and then renamed, so the final name that
				// getLocalUrl checks exists only for a finished file.
				File tempFile = CoreUtils.downloadToFile(imageUrl, path + ".tmp");
				if (tempFile != null && tempFile.renameTo(file)) {
					hasNewFiles = true;
				}
			}
		}
		finishUpdate();
	}
	
	private synchronized void finishUpdate() {
		running = false;
		// A pending reload comes before notifying, so onCacheUpdated waits until the rerun ends.
		if (reloadPending) {
			reloadPending = false;
			scheduleUpdate();
		} else if (hasNewFiles || refreshQueued) {
			hasNewFiles = false;
			refreshQueued = false;
			onCacheUpdated();
		}
	}
	
	@NonNull
	private static Set<String> validUrls(@Nullable Set<String> input) {
		Set<String> result = new TreeSet<>();
		if (input == null) {
			return result;
		}
		for (String s : input) {
			if (URLUtil.isValidUrl(s)) {
				result.add(s);
			}
		}
		return result;
	}
	
	@Override
	void close(boolean updateHelpPageOnNextStart) {
		this.stopped = true;
	}
	
	@NonNull
	public synchronized String getLocalUrl(String url) {
		String path = filePathFor(url);
		if (new File(path).exists()) {
			return "file://" + path;
		} else {
			if (running) {
				refreshQueued = true;
			}
			return "";
		}
	}
	
	/**
	 * A call made while a sync runs only sets reloadPending, so the URL set passed in is dropped
	 * and scheduleUpdate supplies the set for the rerun; invalid URLs are filtered out before
	 * syncing.
	 */
	void download(final Set<String> urls) {
        if (stopped) {
        	return;
        }
        if (running) {
            reloadPending = true;
        } else {
            running = true;
            controller.runInBackground(new Runnable() {
                @Override
                public void run() {
                    syncFiles(validUrls(urls));
                }
            });
        }
    }
}
