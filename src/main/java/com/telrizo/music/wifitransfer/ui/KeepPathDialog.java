/*
 * Lets the user pick the folder saved as "keep_path" in the "wifi_keep_path" preference store.
 * showKeepPathDialog opens with the saved path in pathText and the storage roots in the list;
 * tapping a folder pushes it onto pathStack and lists its subfolders on a single-thread executor,
 * while back pops the stack. The rows, pathText and pathStack are shared with the adapter and with
 * the helper listener and task classes, and the background load shows its result through handler
 * messages 1 to 3. Confirm saves the text in pathText, and a second dialog can create a folder
 * inside the current one.
 */
package com.telrizo.music.wifitransfer.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.provider.DocumentFile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.music.wifitransfer.StoragePaths;
import com.telrizo.music.wifitransfer.service.WebService;
import com.telrizo.product.DeviceManager;
import app.helper.SharedPreferencesHelper;
import app.util.StorageAuthorityChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeepPathDialog implements View.OnClickListener{

    private CustomDialog2 keepPathDialog;
    private Context context;

    private Button cancelButton;
    private Button confirmButton;
    private ImageButton backButton;
    private ImageButton createFolderButton;
    ProgressBar progressBar;
    /**
     * Holds the chosen path; confirm saves it, and a row's checkbox is checked only when its path
     * equals this text.
     */
    TextView pathText;
    private ListView pathList;
    /**
     * A single worker thread, so folder loads run one after another in the order they were
     * requested.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    PathAdapter2  pathAdapter;

    /**
     * The saved path as read when the dialog opened; unchecking a row puts it back into pathText.
     */
    String keepPath;

    private CustomDialog2 createFolderDialog;
    private EditText folderNameInput;

    /**
     * Folders opened so far: empty means the list shows storage roots, otherwise the top is the
     * folder being listed. Its size also picks the row icon and governs the back and new-folder
     * buttons.
     */
    Stack<TabFileItem> pathStack = new Stack<>();

    /**
     * Called by createFolder when the authority check returns -1.
     */
    private OnStartDocumentListener startDocumentListener;

    public KeepPathDialog(Context context, OnStartDocumentListener startDocumentListener) {
        this.context = context;
        this.startDocumentListener = startDocumentListener;
    }

    /**
     * Serves the buttons of both dialogs, since showKeepPathDialog and showCreateFolderDialog
     * register this object on each of them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                keepPathDialog.dismiss();
                break;
            case R.id.button_true:
                // Saves the text as shown, which is still the saved path when no row was chosen.
                String path = pathText.getText().toString().trim();
                PreferenceStore.getInstance("wifi_keep_path").putString("keep_path", path);
                keepPathDialog.dismiss();
                break;
            case R.id.ib_back:
                // Example: after opening a root and then its Music folder, the stack holds both;
                // back pops Music and, one item remaining, loads Music's parent, that root; the
                // next back empties the stack and shows the roots; a third closes the dialog.
                if (pathStack.size() > 0) {
                    TabFileItem item = pathStack.pop();
                    if (item != null) {
                        String parent = new File(item.getFilePath()).getParentFile().getAbsolutePath();
                        if (pathStack.size() > 0) {
                            loadFolder(parent);
                        } else {
                            loadRootFolders();
                        }
                    }
                } else {
                    keepPathDialog.dismiss();
                }
                break;
            case R.id.b_dialog_cancel:
                if (createFolderDialog.isShowing()) {
                    createFolderDialog.dismiss();
                }
                break;
            case R.id.b_dialog_ture:
                createFolder();
                break;
            case R.id.ib_create_new_folder:
                // New folders are offered only inside a folder, never in the list of storage
                // roots.
                if (pathStack.size() > 0) {
                    showCreateFolderDialog();
                }
                break;
        }
    }

    /**
     * Creates a folder named by the input inside the folder on top of pathStack, choosing plain
     * mkdir or a DocumentFile tree by SDK level, device series and path, then adds the row or
     * shows a failure toast.
     */
    private void createFolder() {
        if (pathStack.size() > 0) {
            String parent = pathStack.peek().getFilePath();
            String name = folderNameInput.getText().toString().trim();
            // An empty name shows a toast and leaves the create dialog open.
            if (name.length() <= 0) {
                Toast.makeText(context, context.getString(R.string.wifi_create_folder_name_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean result = false;
            File path = new File(parent, name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On this device series the volume is picked by path substring, checked in this
                // order: each SD card uses its own tree URI from WebService, internal storage uses
                // mkdir, and anything else the general tree URI.
                if (DeviceManager.getInstance().isM11Series()) {
                    if (DocumentFileUtils.isExternalSd1(path)) {
                        DocumentFile document = DocumentFile.fromTreeUri(context, WebService.sdCard1Uri);
                        result = DocumentFileUtils.createDirectories(document, path.getAbsolutePath());
                    } else if (DocumentFileUtils.isExternalSd2(path)) {
                        DocumentFile document = DocumentFile.fromTreeUri(context, WebService.sdCard2Uri);
                        result = DocumentFileUtils.createDirectories(document, path.getAbsolutePath());
                    } else if (DocumentFileUtils.isInternalSd(path)) {
                        result = path.mkdir();
                    } else {
                        DocumentFile document = DocumentFile.fromTreeUri(context, WebService.sdCardUri);
                        result = DocumentFileUtils.createDirectories(document, path.getAbsolutePath());
                    }
                } else {
                    // Other devices branch on the value returned for the path; a value not handled
                    // below leaves result false and shows the failure toast.
                    int type = StorageAuthorityChecker.getAuthorityType(path, context);
                    if (type == -2) {
                        result = path.mkdir();
                    } else if (type == -1) {
                        // With a listener, -1 hands over to it and returns with no toast and the
                        // create dialog still open; without one, result stays false and the
                        // failure toast shows.
                        if (startDocumentListener != null) {
                            startDocumentListener.onStartDocument();
                            return;
                        }
                    } else if (type == 1 || type == 0) {
                        // For 0 and 1 the tree URI string saved in the "localmusic_sp" preferences
                        // is used.
                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, "localmusic_sp");
                        String externalSdCardUriStr = (String) sharedPreferencesHelper.getValue("com.telrizo.documenttreeuri", null);
                        Uri externalSdCardUri = Uri.parse(externalSdCardUriStr);
                        DocumentFile document = DocumentFile.fromTreeUri(context, externalSdCardUri);
                        // createDirectories gets the full absolute path and drops its first three
                        // segments; like mkdir it returns false when the folder already exists, so
                        // a duplicate name shows the failure toast.
                        result = DocumentFileUtils.createDirectories(document, path.getAbsolutePath());
                    }
                }
            } else {
                result = path.mkdir();
            }
            if (result) {
                // The new row is appended to the end of the current list rather than reloading the
                // folder.
                addFolderItem(path);
                pathAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, context.getString(R.string.wifi_create_folder_fail), Toast.LENGTH_SHORT).show();
            }
            if (createFolderDialog.isShowing()) {
                createFolderDialog.dismiss();
            }
        }
    }

    /**
     * Shows the saved path or the default WifiTransfer folder, so a previously chosen root row
     * appears checked.
     */
    private void loadKeepPath() {
        keepPath = PreferenceStore.getInstance("wifi_keep_path").getString("keep_path", StoragePaths.defaultDir.getAbsolutePath());
        pathText.setText(keepPath);
    }

    /**
     * 得到根目录列表
     */
    private void loadRootFolders() {
        // Runs on the calling thread, unlike loadFolder. The roots are copied into files before
        // folderItems is cleared, because folderItems now refers to that same returned list.
        folderItems = SDCardPathUtil.getTabFileItems(context);
        List<TabFileItem> files = new ArrayList<>();
        // When the DeviceManager check passes, every root is kept; otherwise only the entry whose
        // path is exactly /storage/emulated/0.
        if (DeviceManager.getInstance().isFiioDevice()) {
            files.addAll(folderItems);
        } else {
            for (TabFileItem item : folderItems) {
                if (item.getFilePath().equals("/storage/emulated/0")) {
                    files.add(item);
                }
            }
        }
        if (folderItems.size() > 0) {
            folderItems.clear();
        }
        folderItems.addAll(files);
        handler.sendEmptyMessage(1);
    }

    /**
     * 展示新建文件夹对话框
     */
    private void showCreateFolderDialog() {
        // A new dialog is built on each request, and folderNameInput and the button listeners
        // belong to that latest one.
        createFolderDialog = new CustomDialog2.DialogBuilder(context).create();
        createFolderDialog.show();
        // The layout is set after show, so its views can be looked up only from here on.
        createFolderDialog.getWindow().setContentView(R.layout.dialog_create_new_folder);
        createFolderDialog.setCanceledOnTouchOutside(true);//设置点击dialog以外的地方dialog消失
        createFolderDialog.findViewById(R.id.b_dialog_cancel).setOnClickListener(this);
        createFolderDialog.findViewById(R.id.b_dialog_ture).setOnClickListener(this);
        folderNameInput = createFolderDialog.findViewById(R.id.et_name);
    }

    /**
     * Builds and shows the main dialog; touching outside it does not close it.
     */
    public void showKeepPathDialog() {
        keepPathDialog = new CustomDialog2.DialogBuilder(context).create();
        keepPathDialog.show();
        keepPathDialog.getWindow().setContentView(R.layout.dialog_keep_path);
        keepPathDialog.setCanceledOnTouchOutside(false);

        cancelButton = keepPathDialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = keepPathDialog.findViewById(R.id.button_true);
        confirmButton.setOnClickListener(this);

        backButton = keepPathDialog.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);

        createFolderButton = keepPathDialog.findViewById(R.id.ib_create_new_folder);
        createFolderButton.setOnClickListener(this);

        pathText = keepPathDialog.findViewById(R.id.tv_path);
        pathList = keepPathDialog.findViewById(R.id.lv_paths);
        pathList.setOnItemClickListener(itemClickListener);

        progressBar = keepPathDialog.findViewById(R.id.pb_progress);

       // Clearing the stack makes every opening start at the storage roots.
       if(pathStack!=null && pathStack.size()>0) {
           pathStack.clear();
       }

        loadKeepPath();
        loadRootFolders();
        // The adapter must exist before the handler handles message 1 from loadRootFolders, which
        // refreshes it.
        pathAdapter = new PathAdapter2();
        pathList.setAdapter(pathAdapter);
    }

    /**
     * Bound to the looper of the thread that constructs this dialog: 1 shows the list and
     * refreshes it, 2 shows the spinner in place of the list, 3 shows the list without a refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setVisibility(View.GONE);
                    pathList.setVisibility(View.VISIBLE);
                    pathAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    pathList.setVisibility(View.GONE);
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    pathList.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Shows the spinner now; FolderLoadTask fills the rows on the executor and posts the messages
     * that bring the list back.
     */
    void loadFolder(final String path) {
        handler.sendEmptyMessage(2);
        executor.execute(new FolderLoadTask(this,path));
    }

    /**
     * Rows shown by the adapter: replaced by loadRootFolders, cleared and refilled by
     * FolderLoadTask, and appended to by addFolderItem.
     */
    List<TabFileItem> folderItems = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);

    /**
     * 添加文件夹到目录列表
     * @param file
     */
    private void addFolderItem(File file) {
        // Builds the row by hand for a folder just created: a non-root directory with track -1 and
        // every other flag off.
        TabFileItem item = new TabFileItem();
        item.setFilePath(file.getAbsolutePath());
        item.setFileName(file.getName());
        item.setRoot(false);
        item.setCue(false);
        item.setSacd(false);
        item.setTrack(-1);
        item.setDir(true);
        item.setChecked(false);
        folderItems.add(item);
    }

    class PathAdapter2 extends BaseAdapter {
        /**
         * Gives FolderCheckListener access to the dialog's pathText and keepPath.
         */
        final KeepPathDialog dialog = KeepPathDialog.this;

        private PathAdapter2() {}

        @Override
        public int getCount() {
            return folderItems.size();
        }

        @Override
        public Object getItem(int position) {
            return folderItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PathViewHolder holder;
            View view;
            // Rows are recycled, with their views kept in a holder stored in the view's tag.
            if (convertView == null) {
                holder = new PathViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_dialog_keep_path,null);
                holder.icon = view.findViewById(R.id.iv_folder);
                holder.nameText = view.findViewById(R.id.tv_name);
                holder.checkBox = view.findViewById(R.id.cb_select);
                view.setTag(holder);
            }else {
                view = convertView;
                holder = (PathViewHolder) view.getTag();
            }
            TabFileItem item = folderItems.get(position);

                // At the roots level every row gets the storage icon; inside a folder, the folder
                // icon.
                if(pathStack.size()==0) {
                    holder.icon.setImageResource(R.drawable.icon_list_internal_sd);
                }else {
                    holder.icon.setImageResource(R.drawable.icon_lv_folder);
                }

            holder.nameText.setText(item.getFileName());
            // A new listener on each bind ties a recycled checkbox to the item now shown; as a
            // click listener it is not fired by the setChecked calls below.
            holder.checkBox.setOnClickListener(new FolderCheckListener(this,holder,item));
            if(pathText.getText().toString().toString().equals(item.getFilePath())) {
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
            return view;
        }

        class PathViewHolder {
            ImageView icon;
            TextView nameText;
            CheckBox checkBox;
        }
    }

    /**
     * Implemented by the host; createFolder calls it and stops when the authority check returns
     * -1.
     */
    public interface OnStartDocumentListener {
        void onStartDocument();
    }

}
