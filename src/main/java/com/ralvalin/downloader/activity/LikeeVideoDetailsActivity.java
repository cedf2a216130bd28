/*
 * Downloads the video behind a typed, pasted or shared link into Pictures/Orbit Media Downloader,
 * and lists that folder's files newest first in a two-column grid. Some links only open an
 * information popup; any other link shows a loading dialog and runs getLikeeVideoUrl, which
 * fetches the page with Jsoup and reads video_url from its window.data script. If a video_url is
 * found, DownloadManager saves it directly; otherwise a remote API's list of links fills a bottom
 * sheet, where a tap starts that download. Shared fields carry the link, the loading dialog, the
 * parsed list and the latest download id, which onDownloadComplete matches to refresh the grid.
 */
package com.ralvalin.downloader.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvalin.downloader.R;
import com.ralvalin.downloader.adapter.SavedImageAdapter;
import com.ralvalin.downloader.adapter.VideoAdapter;
import com.ralvalin.downloader.model.SavedImageModel;
import com.ralvalin.downloader.model.VideoModel;
import com.ralvalin.downloader.utils.RecyclerTouchListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LikeeVideoDetailsActivity extends AppCompatActivity {

    /**
     * Id returned by the most recent DownloadManager.enqueue call. onDownloadComplete reacts only
     * to this id, so if download 6 starts after download 5, the completion of 5 is ignored.
     */
    public long downloadID;
    public RecyclerView recyclerView,savedRecyclerView;
    public SavedImageAdapter recyclerViewAdapter;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Entries parsed from the API answer. The bottom sheet's touch listener indexes this list by
     * the tapped position, so it must match what rvAdapter shows.
     */
    ArrayList<VideoModel> dataModelArrayList;
    private VideoAdapter rvAdapter;
    /**
     * downloadurls holds the link from the last download tap and is read again by the API fallback
     * in onPostExecute. videourl is the address scraped from the page.
     */
    String downloadurls, videourl;
    /**
     * Holds whichever dialog the last tap created, either the loading dialog or an information
     * popup. Every result path dismisses it if it is still showing.
     */
    AlertDialog alertDialog;
    Document likeeVideoDoc;
    EditText inputURl;
    RecyclerView.LayoutManager layoutManager;
    InterstitialAd mInterstitialAd;
    RequestQueue queue;
    /**
     * Tracks whether onDownloadComplete is registered, so it is registered at most once and
     * unregistered only when registered.
     */
    boolean receiverRegistered;

    /**
     * Wires up the grid, the ads, the shared link and the three buttons. No download starts until
     * the download button is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likee_video_details);


        // An empty VM policy replaces any earlier one, so no VM-policy checks, such as file URI
        // exposure, take effect for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        savedRecyclerView = findViewById(R.id.recycler_view);
        savedRecyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 2);
        savedRecyclerView.setLayoutManager(layoutManager);
        // The grid starts from the folder listing; getData returns an empty list when the folder
        // is missing.
        recyclerViewAdapter = new SavedImageAdapter(this, getData());
        savedRecyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();

        inputURl = findViewById(R.id.url);

        // The interstitial is loaded only here, once per activity creation; each download tap
        // shows it if it has loaded by then.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A link shared to the app (ACTION_SEND, text/plain) arrives as EXTRA_TEXT.
        sharedFile.url = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        // A shared link only prefills the field; the user still has to tap download.
        if (!TextUtils.isEmpty(sharedFile.url)){
            inputURl.setText("");
            inputURl.setText(sharedFile.url);

        }

        //Back Button
        ImageView back = findViewById(R.id.backBtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with the same slide-down animation as onBackPressed.
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.bottom_down);
            }
        });

        //OnclickPaste URL
        Button paste = findViewById(R.id.past);
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The same button toggles: a non-empty field is cleared, and an empty one is
                    // filled from the first clipboard item.
                    if (inputURl.getText().toString().length() != 0) {

                        inputURl.getText().clear();

                    } else {

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null) {
                            // A clip item without text makes getText return null; the resulting
                            // exception is swallowed below, leaving the field empty.
                            inputURl.setText(clip.getItemAt(0).getText().toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        //OnclickDownload Button
        Button download = findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad is shown on every tap, before the empty-link check below.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                downloadurls = inputURl.getText().toString();

                // For links containing that host string, every "/p/" becomes "/tv/", so all later
                // steps and the fetch use the rewritten link.
                if (downloadurls.contains("instagram.com")) {
                    downloadurls = downloadurls.replace("/p/", "/tv/");
                }

                if (downloadurls.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter link", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Links containing "youtube" or "youtu" only get the popup layout and no fetch;
                // its close icon dismisses alertDialog.
                if (downloadurls.contains("youtube") || downloadurls.contains("youtu")) {

                    View dialogView = LayoutInflater.from(LikeeVideoDetailsActivity.this).inflate(R.layout.popup, findViewById(R.id.likee), false);

                    AlertDialog.Builder builder = new AlertDialog.Builder(LikeeVideoDetailsActivity.this);
                    builder.setView(dialogView);

                    ImageView img = dialogView.findViewById(R.id.close);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();

                } else if (downloadurls.contains("blogger") || downloadurls.contains("blogspot")) {

                    // Links containing "blogger" or "blogspot" get the second popup layout, also
                    // without any fetch.
                    View dialogView = LayoutInflater.from(LikeeVideoDetailsActivity.this).inflate(R.layout.popup1, findViewById(R.id.likee), false);

                    AlertDialog.Builder builder = new AlertDialog.Builder(LikeeVideoDetailsActivity.this);
                    builder.setView(dialogView);

                    ImageView img = dialogView.findViewById(R.id.close);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();


                } else {

                    // Any other link shows the loading dialog first; each result path of
                    // getLikeeVideoUrl dismisses it.
                    View dialogView = LayoutInflater.from(LikeeVideoDetailsActivity.this).inflate(R.layout.my_dialog, findViewById(R.id.gif1), false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(LikeeVideoDetailsActivity.this);
                    builder.setView(dialogView);


                    alertDialog = builder.create();
                    alertDialog.show();

                    // Runs the fetch on a background thread; onPostExecute then returns to the UI
                    // thread.
                    new getLikeeVideoUrl().execute(downloadurls);

                }

            }
        });
    }

    /**
     * Fetches the page for the given link in doInBackground. On the UI thread it then either
     * enqueues the scraped video or falls back to the API lookup.
     */
    public class getLikeeVideoUrl extends AsyncTask<String, Void, Document> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread; only url[0] is fetched.
         */
        @Override
        public Document doInBackground(String... url) {

            // Cleared first, so a failed fetch returns null and never a previous page.
            likeeVideoDoc = null;
            try {
                // A network or HTTP error leaves likeeVideoDoc null, so onPostExecute receives
                // null.
                likeeVideoDoc = Jsoup.connect(url[0]).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return likeeVideoDoc;
        }

        /**
         * Runs on the UI thread, so it can touch dialogs and start downloads directly.
         */
        @Override
        public void onPostExecute(Document document) {
          try{
              // Matches "window.data", a space, optional spaces, "=", then the shortest {...}
              // ending at the first "};". Because . does not cross line breaks, the object must
              // sit on one line.
              Pattern pattern = Pattern.compile("window\\.data \\s*=\\s*(\\{.+?\\});");
              // String.valueOf turns a null document into the text "null", which cannot match, so
              // json stays "{}" instead of throwing.
              Matcher matcher = pattern.matcher(String.valueOf(document));
              String json = "{}";
              // Only the last match is kept. With no page, no match or no video_url key, videourl
              // is empty and the API fallback below runs.
              while (matcher.find()) {
                  // Strips the prefix and every semicolon, including any inside JSON strings. For
                  // example, window.data = {"video_url":"v_4.mp4"}; becomes
                  // {"video_url":"v_4.mp4"}.
                  json = matcher.group().replaceFirst("window.data = ", "").replace(";", "");
              }

              JSONObject jsonObject = new JSONObject(json);
              // optString gives "" when the key is missing. Every "_4" is then removed, so
              // "v_4.mp4" becomes "v.mp4".
              videourl = jsonObject.optString("video_url").replace("_4", "");

              // An empty video_url switches to the API fallback below.
              if (!videourl.equals("")){
                  try {

                      // The loading dialog closes before the direct download starts.
                      if (alertDialog.isShowing()) {
                          alertDialog.dismiss();
                      }

                      DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                      // The scraped address is saved as Pictures/Orbit Media
                      // Downloader/orbitdownloader.mp4 on external storage, with a visible
                      // progress notification.
                      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videourl));
                      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                      File filePath = new File(Environment.DIRECTORY_PICTURES + "/" + "Orbit Media Downloader");

                      if (filePath.isDirectory()) {

                          filePath.mkdirs();
                          request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + "Orbit Media Downloader" + "/" + "orbitdownloader.mp4");

                      } else {

                          filePath.mkdirs();
                          request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + "Orbit Media Downloader" + "/" + "orbitdownloader.mp4");

                      }

                      Toast.makeText(LikeeVideoDetailsActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                      // The receiver is registered before enqueue, so the completion broadcast for
                      // the new id has a listener.
                      registerDownloadReceiver();
                      downloadID = manager.enqueue(request);

                      Log.d("Result", videourl);

                  } catch (Exception e){
                      e.printStackTrace();
                  }



              }else{
                  // Tapping outside or pressing back cannot cancel the sheet; only the close icon
                  // dismisses it. setupRecycler shows it only once the API answers with valid
                  // JSON.
                  bottomSheetDialog = new BottomSheetDialog(LikeeVideoDetailsActivity.this);
                  bottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.activity_rec, null));
                  bottomSheetDialog.setCancelable(false);
                  LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.watch);
                  ImageView close = bottomSheetDialog.findViewById(R.id.close);

                  close.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          if (bottomSheetDialog.isShowing()) {
                              bottomSheetDialog.dismiss();
                          }
                      }
                  });

                  // recyclerView is taken from the bottom sheet here, and setupRecycler depends on
                  // it.
                  recyclerView = bottomSheetDialog.findViewById(R.id.recycler);

                  Log.e("strrrrrr", System.getProperty("downloader.api", "https://downloader-api.example") + "/videodownloader/system/api.php?url=" + downloadurls);

                  // The link is URL-encoded as the url query parameter. The base address comes
                  // from the downloader.api system property, with a default when it is unset.
                  final StringRequest mStringRequest = new StringRequest(Request.Method.GET, (System.getProperty("downloader.api", "https://downloader-api.example") + "/videodownloader/system/api.php?url=" + URLEncoder.encode(downloadurls, "UTF-8")), new Response.Listener<String>() {
                      @Override
                      public void onResponse(String response) {
                          Log.e("strrrrr", ">>"+ response);
                          // Any answer, valid or not, first closes the loading dialog.
                          if (alertDialog.isShowing()) {
                              alertDialog.dismiss();
                          }
                          try {

                              // Expects an object whose links array holds url, type, size and
                              // quality strings. Any missing key throws JSONException, and the
                              // whole answer is then reported as Invalid URL.
                              JSONObject jsonObject = new JSONObject(response);

                              dataModelArrayList = new ArrayList<>();

                              JSONArray jsonArray = jsonObject.getJSONArray("links");

                              for (int i = 0; i < jsonArray.length(); i++) {
                                  VideoModel videoModel = new VideoModel();

                                  JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                  videoModel.setUrl(jsonObject1.getString("url"));
                                  videoModel.setType(jsonObject1.getString("type"));
                                  videoModel.setSize(jsonObject1.getString("size"));
                                  videoModel.setQuality(jsonObject1.getString("quality"));
                                  dataModelArrayList.add(videoModel);
                              }

                              // An empty links array leaves the previous static playurl unchanged.
                              if (!dataModelArrayList.isEmpty()) VideoDetailsActivity.playurl = dataModelArrayList.get(0).getUrl();

                              // The bottom sheet is shown only after a parsed answer; the error
                              // paths just show a toast.
                              setupRecycler();


                          } catch (JSONException e) {
                              e.printStackTrace();
                              Toast.makeText(LikeeVideoDetailsActivity.this, "Invalid URL", Toast.LENGTH_SHORT).show();
                              if (alertDialog.isShowing()) {
                                  alertDialog.dismiss();
                              }
                          }

                      }
                  }, new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                          // Network failures and HTTP errors that remain after the retries end up
                          // here.
                          Toast.makeText(LikeeVideoDetailsActivity.this, "Invalid URL", Toast.LENGTH_SHORT).show();
                          if (alertDialog.isShowing()) {
                              alertDialog.dismiss();
                          }
                      }
                  });
                  // One queue serves every lookup and is stopped in onDestroy.
                  if (queue == null) queue = Volley.newRequestQueue(LikeeVideoDetailsActivity.this);
                  // Each attempt waits up to 20000 ms, with Volley's default retry count and
                  // backoff multiplier.
                  mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                  queue.add(mStringRequest);

                  linearLayout.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(LikeeVideoDetailsActivity.this, PlayVideoActivity.class);
                          // Plays VideoDetailsActivity.playurl, the first link of the latest API
                          // answer.
                          intent.putExtra("playurl", VideoDetailsActivity.playurl);
                          startActivity(intent);
                          overridePendingTransition(R.anim.bottom_up, R.anim.nothing);

                      }
                  });

                  // A tap on a row downloads that entry; the tapped position is used as an index
                  // into dataModelArrayList.
                  recyclerView.addOnItemTouchListener(new RecyclerTouchListener(LikeeVideoDetailsActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
                      @Override
                      public void onClick(View view, final int position) {

                          //values passing to array
                          VideoModel videoModel = dataModelArrayList.get(position);

                          registerDownloadReceiver();

                          DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                          DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoModel.getUrl()));
                          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                          // The file name takes the entry's type as its extension, so type "mp4"
                          // gives orbitdownloader.mp4 in the same folder.
                          String title = "orbitdownloader." + videoModel.getType();

                          File filePath = new File(Environment.DIRECTORY_PICTURES + "/" + "Orbit Media Downloader");

                          if (filePath.isDirectory()) {

                              filePath.mkdirs();
                              request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + "Orbit Media Downloader" + "/" + title);

                          } else {

                              filePath.mkdirs();
                              request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + "Orbit Media Downloader" + "/" + title);

                          }

                          Toast.makeText(LikeeVideoDetailsActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                          // Overwrites downloadID, so only the completion of this latest download
                          // refreshes the grid.
                          downloadID = manager.enqueue(request);
                          // The sheet closes after a single download.
                          bottomSheetDialog.dismiss();
                      }

                      @Override
                      public void onLongClick(View view, int position) {

                      }
                  }));

              }

          }catch (Exception e){
              // Also catches a JSONException from malformed window.data text and the checked
              // encoding exception of URLEncoder.encode.
              e.printStackTrace();
              Toast.makeText(LikeeVideoDetailsActivity.this, "Invalid URL", Toast.LENGTH_SHORT).show();
              if (alertDialog.isShowing()) {
                  alertDialog.dismiss();
              }
          }

        }

    }


    private void getWebsite(final String downloadurls) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        thread.start();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // RESULT_FIRST_USER from a started activity rebuilds the grid from the folder.
        if (resultCode == RESULT_FIRST_USER) {
            recyclerViewAdapter = new SavedImageAdapter(this, getData());
            savedRecyclerView.setAdapter(recyclerViewAdapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is still registered here when the last download did not finish while the
        // screen was open.
        if (receiverRegistered) {
            unregisterReceiver(onDownloadComplete);
        }
        if (queue != null) {
            // Stops the queue's dispatchers, so no further queued API request is sent for this
            // activity.
            queue.stop();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Rebuilds the grid on return, picking up files saved while the activity was stopped.
        recyclerViewAdapter = new SavedImageAdapter(this, getData());
        savedRecyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Last folder listing from getData; null when the folder is missing or unreadable.
     */
    private File files[];

    public ArrayList<SavedImageModel> getData() {

        final ArrayList<SavedImageModel> listModel = new ArrayList<>();

        // Reads the external storage root plus Pictures/Orbit Media Downloader, the folder the
        // downloads are saved into.
        File statusImagesLocation = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/" + "Orbit Media Downloader");
        files = statusImagesLocation.listFiles();

        try {
            // A null listing makes sort throw, and the catch then returns the empty list. Files
            // are ordered by lastModified, newest first.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(final File o1, final File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    }
                    if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                SavedImageModel localModel = new SavedImageModel();
                // Labels are 1-based in sorted order: with three files, the newest is "Saved
                // Stories: 1".
                localModel.setName("Saved Stories: " + (i + 1));
                localModel.setFilename(file.getName());
                localModel.setUri(Uri.fromFile(file));
                localModel.setPath(files[i].getAbsolutePath());
                listModel.add(localModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listModel;
    }
    /**
     * Registers onDownloadComplete once; it unregisters itself when the broadcast id matches
     * downloadID, or in onDestroy.
     */
    private void registerDownloadReceiver() {
        if (!receiverRegistered) {
            registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
    }

    /**
     * Receives every DownloadManager completion while it is registered, and filters by downloadID.
     */
    public BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            //Fetching the download id received with the broadcast
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (downloadID == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                Toast.makeText(ctxt, "Download completed", Toast.LENGTH_SHORT).show();
                // Rebuilds the grid, so the finished file appears first as the newest.
                recyclerViewAdapter = new SavedImageAdapter(LikeeVideoDetailsActivity.this, getData());
                savedRecyclerView.setAdapter(recyclerViewAdapter);
                // Unregisters through the broadcast's context; a non-matching id leaves it
                // registered.
                ctxt.unregisterReceiver(onDownloadComplete);
                receiverRegistered = false;
            }
        }
    };

    /**
     * Requires recyclerView and bottomSheetDialog to be set from the bottom sheet, so it is only
     * called from the API response handler.
     */
    public void setupRecycler() {
        rvAdapter = new VideoAdapter(LikeeVideoDetailsActivity.this, dataModelArrayList);
        recyclerView.setAdapter(rvAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        bottomSheetDialog.show();
    }

}
