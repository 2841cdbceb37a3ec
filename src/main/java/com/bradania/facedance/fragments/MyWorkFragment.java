/*
 * Lists the .mp4 files found anywhere under a FaceDance folder in external storage as a grid of
 * thumbnails, and lets the user play or delete them. The scan runs in an AsyncTask and writes its
 * result into a static list shared by all instances; onPostExecute then sorts that list by file
 * name and builds the adapter over it. The scan starts when the view is created and again on a
 * swipe refresh. Tapping a video opens a dialog that either deletes its file or stores its path in
 * Utils.selectedVideoPath and starts VideoPlayer.
 */
package com.bradania.facedance.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradania.facedance.R;
import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.VideoPlayer;
import com.bradania.facedance.adapter.VideoItem;
import com.bradania.facedance.adapter.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyWorkFragment extends Fragment {
	/**
	 * Static, so it outlives the fragment and its view; onResume and onPostExecute decide whether
	 * the empty image is shown from whatever this list last held.
	 */
	private static ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	private VideoListAdapter videoAdapter;
	private GridView videoGrid;
	ImageView emptyView;
	SwipeRefreshLayout swipeRefresh;
	ProgressBar progressBar;


	/**
	 * Walks the folder depth-first, merging results from each subdirectory into one flat list.
	 */
	private ArrayList<VideoItem> scanVideos(final File folder) {
		ArrayList<VideoItem> videoList = new ArrayList<>();

		// listFiles returns null when the folder does not exist or is not a directory, and the
		// method then returns an empty list.
		File[] fileNames = folder.listFiles();
		if(fileNames != null){
			for (File file : fileNames) {
				if(file.isDirectory()){
					videoList.addAll(scanVideos(file));
				}
				else{
					// The suffix check is case-sensitive, so "clip.MP4" is skipped.
					if(file.getName().endsWith(".mp4") ){
						VideoItem videoItem = new VideoItem();
						videoItem.setFilePath(file.getAbsolutePath());
						Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
						// A file with no thumbnail yet (still being written, or a codec the decoder
						// cannot read) stays on disk and is rescanned, but is left out of the list.
						if(thumbnail == null){
							File videoFile = new File(videoItem.getFilePath());
							if(videoFile.exists()){
								MediaScannerConnection.scanFile(getActivity(), new String[] { videoFile.toString() }, null, null);
							}
						}else {
							videoItem.setThumbnail(thumbnail);
							videoItem.setFileName(file.getName());
							videoList.add(videoItem);
						}
					}
				}
			}
		}

		return(videoList);
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// progressBar is assigned in onCreateView, which the fragment lifecycle runs before
		// onViewCreated.
		progressBar.setVisibility(View.VISIBLE);
		new LoadVideosTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle){
		View v = inflater.inflate(R.layout.mywork_list_fragment, parent, false);
		emptyView = (ImageView) v.findViewById(R.id.no_save);
		videoGrid = (GridView) v.findViewById(R.id.video_gridView);
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar_id);
		swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe indicator is turned off at once; the progress bar shows the scan until
				// onPostExecute hides it.
				progressBar.setVisibility(View.VISIBLE);
				new LoadVideosTask().execute();
				swipeRefresh.setRefreshing(false);
			}
		});
		videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				// The dialog cannot be dismissed by tapping outside it, so one of its three
				// buttons must be pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage("Select Option");
				builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// position indexes the shown adapter's list, which a refresh scan may
						// already have replaced in the static field.
						VideoItem item = videoAdapter.getItem(position);
						String filePath = item.filePath;
						File file = new File(filePath);
						// If the file is already gone, the entry stays in the adapter and the grid
						// is left unchanged.
						if (file.exists()) {
							file.delete();
							videoAdapter.remove(item);
							videoGrid.invalidateViews();
							videoAdapter.notifyDataSetChanged();
							// The adapter is set again after the removal so the grid rebuilds from
							// the updated data.
							videoGrid.setAdapter(videoAdapter);
						}
						dialogInterface.cancel();
					}
				});

				builder.setPositiveButton("Play", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// VideoPlayer is started only when the item's path is not null.
						Utils.selectedVideoPath = videoAdapter.getItem(position).getFilePath();
						if (Utils.selectedVideoPath != null) {
							Intent intent = new Intent(getActivity(), VideoPlayer.class);
							startActivity(intent);
						}
						dialogInterface.cancel();
					}
				});
				builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();
					}
				});

				builder.show();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Before the first scan of this instance finishes, the static list may still hold an
		// earlier instance's result, or be empty.
		if (videos.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private class LoadVideosTask extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {

			// The folder is the external storage root followed by "/FaceDance"; the static field
			// is replaced from the background thread.
			videos = scanVideos(new File((Environment.getExternalStorageDirectory() + "/FaceDance")));
			return null;
		}



		@Override
		public void onPostExecute(final String result) {
			progressBar.setVisibility(View.GONE);
			// With no videos, the grid's adapter is cleared so no stale items remain visible.
			if (videos.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				videoGrid.setAdapter(null);
			} else {

				// The activity check happens only when videos were found; if the fragment has been
				// detached, it returns before sorting and building the adapter.
				if(getActivity() == null){
					return;
				}
				// String.compareTo orders file names by character code, so "B.mp4" comes before
				// "a.mp4", and "10.mp4" before "9.mp4".
				Collections.sort(videos, new Comparator<VideoItem>() {
					@Override
					public int compare(VideoItem lhs, VideoItem rhs) {
						return (lhs.fileName).compareTo(rhs.fileName);

					}
				});
				// The adapter receives the static list itself, so a later scan assigns a new list
				// while this adapter keeps the old one.
				videoAdapter = new VideoListAdapter(getActivity(), R.layout.listview_item_row, videos);
				videoGrid.setAdapter(videoAdapter);
				emptyView.setVisibility(View.GONE);
			}
		}
	}
}
