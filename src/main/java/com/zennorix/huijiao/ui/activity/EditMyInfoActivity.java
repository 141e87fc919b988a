/*
 * Lets the signed-in user edit their profile: nickname, sex, sex orientation, birthday, city,
 * industry and career, four free texts, super-power tags, movie, music and book favorites, and the
 * avatar. onCreate copies the cached User from UserManager into the views. Each editor screen is
 * opened with startActivityForResult, and onActivityResult writes its answer back into a view or a
 * field, so the views hold the pending edits. On save, saveUserInfo compares each value with the
 * User, puts only changed ones into one ModifyUserInfoRequest, and finishes on server success; a
 * sex change first needs a confirmation. The avatar uploads on its own, as soon as a picture is
 * chosen.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.SuperPowerTagEditAdapter;
import com.zennorix.huijiao.adapter.SuperTagAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.Book;
import com.zennorix.huijiao.bean.Industry;
import com.zennorix.huijiao.bean.Movie;
import com.zennorix.huijiao.bean.Music;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.UserInfoNotifier;
import com.zennorix.huijiao.request.ModifyUserInfoRequest;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.support.widget.AutoLinesLayout2;
import com.zennorix.huijiao.support.widget.CustomDialog;
import com.zennorix.huijiao.support.widget.SingleChoiceDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.control.TagBaseController;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.network.volley.http.HttpPoster;
import com.qiniu.auth.JSONObjectRet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <pre>
 *     desc   : 编辑页面
 * </pre>
 */
public class EditMyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag, also reused as the page name passed to RecordAgent.
     */
    private static final String TAG = EditMyInfoActivity.class.getSimpleName();
    private Resources resources;
    /**
     * The app-wide shared preferences from ContextUtil, assigned in initData; they hold the
     * per-user sex-changed flag.
     */
    private SharedPreferences prefs;
    /**
     * Set to true in onActivityResult whenever a camera, album or crop result arrives.
     */
    private boolean avatarPicked;

    // 照相用的路径
    String cameraPath = null;

    /**
     * Source of the cached User; saveUserInfo calls setters on the User it returns and then passes
     * it back through updateUser on success.
     */
    private UserManager userManager;

    /**
     * Id of the signed-in user, set in initData. It is the UserManager lookup key, the suffix of
     * the preference keys and the text searched for in the sex-change file.
     */
    private int myUserId;

    /**
     * Last birthday returned by the date picker (request 101); saving reads the value back from
     * birthText, not from this field.
     */
    private String birthday = null;

    /**
     * Set by saveUserInfo when the city text differs; both success callbacks then store cityId
     * under "city_option".
     */
    private boolean cityChanged = false;
    /**
     * Set by saveUserInfo when the nickname differs; the non-sex success path broadcasts the new
     * name and clears it, and failure clears it too.
     */
    private boolean nicknameChanged = false;

    /**
     * City id from SelectCityActivity (request 100), 0 when the extra is absent. The request sends
     * this id, while the User keeps the city name.
     */
    private int cityId;

    /**
     * Same object as this, set in initData, used as the Context inside anonymous listeners.
     */
    private Activity activity;

    // ===================== 喜好相关 =======

    /**
     * 电影的list
     */
    private ArrayList<Movie> movies = new ArrayList<Movie>();

    /**
     * 音乐的list
     */
    private ArrayList<Music> musics = new ArrayList<Music>();

    /**
     * 图书的list
     */
    private ArrayList<Book> books = new ArrayList<Book>();

    /**
     * 种类, 用于区分电影、音乐、图书
     * <p/>
     * 0---电影
     * 1---音乐
     * 2---图书
     */
    private int favoriteKind = 0;

    /**
     * 喜好选择框
     */
    private ActionSheetDialog favoriteActionDialog;

    /**
     * 喜好类型: 0---电影,1---音乐,2---图书
     */
    int favoriteType;

    /**
     * 喜好下标: 0 1 2
     */
    int favoriteIndex;
    /**
     * 进度条
     */
    ProgressDialog progressDialog;

    /**
     * Value views bound in initViews. Their texts are the pending edit state that saveUserInfo and
     * hasUserInfoChanged read back.
     */
    private TextView sexText;
    private ImageView avatarImage;
    private TextView addressText;
    private TextView birthText;
    private TextView signText;
    private TextView likeView;
    /**
     * 用户昵称
     */
    private EditText nicknameEdit;
    // 不喜欢
    private TextView unlikeText;
    // 性别取向
    private TextView sexualText;
    // 自我介绍
    private TextView introText;

    /**
     * Clickable row containers; initViews routes most of them to onClick, which tells them apart
     * by view id.
     */
    private View addressRow;
    private View avatarRow;
    private View birthRow;
    private View careerRow;
    private View industryRow;
    private View likeRow;
    private View nameRow;
    private View sexRow;
    private View sexualRow;
    private View signRow;
    private View unlikeRow;
    private View introRow;
    private ImageView industryImage;
    private TextView industryText;
    private TextView careerText;
    private ScrollView scrollView;

    /**
     * Tag id string the User had when the page filled; it is the baseline that getSelectedIds() is
     * compared against to detect a tag change.
     */
    private String originalTagIds;
    /**
     * Comma-joined tag ids computed by getSelectedIds() at save time.
     */
    private String selectedTagIds;
    /**
     * Ids that TagBaseController reports as newly added after a tag editor result (request 5); the
     * save button reports them under "LABEL_ADD".
     */
    private String newAddTagIds;

    /**
     * Career text, held here rather than read from a view; refreshIndustryViews shows it and the
     * industry picker result replaces it.
     */
    private String career; // 记录下职业

    /**
     * True after the avatar preview is opened; the next back press on this page clears it and
     * leaves without the discard check.
     */
    private boolean previewingAvatar;

    /**
     * 用户的行业信息
     */
    private Industry industry;
    /**
     * Industry id parsed from the User at fill time; stays 0 when the User had no industry. Saving
     * sends an industry only when the id is positive and differs from this.
     */
    private int originalIndustryId;

    // 是否在当前页面已经修改过电影喜好
    private boolean movieChanged;
    // 是否在当前页面已经修改过音乐喜好
    private boolean musicChanged;
    // 是否在当前页面已经修改过图书喜好
    private boolean bookChanged;

    // ==========超能力标签============
    private AutoLinesLayout2 superPowerLayout;
    /**
     * Backing list shared with superPowerAdapter. It is always changed in place (clear, addAll,
     * then notifyDataSetChanged) so the adapter keeps seeing the same instance.
     */
    private List<SuperPowerTag> superPowerTags;
    private SuperTagAdapter superPowerAdapter;

    /**
     * Scroll position captured in onPause and restored in onResume; it is 0 on the first resume.
     */
    private int savedScrollY;
    // ===========超能力标签===============

    private boolean hasModifiedSexOnce;//本地是否标记过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout.LayoutParams) getWindowView().getLayoutParams()).setMargins(0, DisplayUtil.getS(this), 0, 0);
        // Lets the window lay out into the full screen with no limits; the top margin set on the
        // window view just before offsets the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_edit_my_info);
        // Order matters: initData needs the content view (it looks up R.id.superPower) and sets
        // prefs and myUserId, which initViews uses through isModifySex. fillUserInfo needs the
        // views and the tag adapter that the two earlier calls create.
        initData();
        initViews();

        fillUserInfo();
    }

    /**
     * 显示编辑喜好的引导弹窗
     */
    private void showGuideDialog() {
        // Bottom-anchored guide dialog as wide as the display; tapping outside it, or its parent
        // view, closes it.
        final CustomDialog mBottomDialog = new CustomDialog(this, R.style.dialog_guide_edit_favorite);
        mBottomDialog.setContentView(R.layout.dialog_guide_edit_my_user_info_favorite_layout);
        mBottomDialog.setCanceledOnTouchOutside(true); // Sets whether
        // this
        // dialog is
        // canceled when
        // touched outside
        // the window's
        // bounds. If setting
        // to true, the
        // dialog is
        // canceled.
        Window mWindow = mBottomDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        // Width comes from the default display's metrics, so the dialog spans the screen in the
        // current orientation.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        lp.width = metrics.widthPixels;
        mWindow.setAttributes(lp);
        mWindow.setGravity(Gravity.BOTTOM);

        mBottomDialog.show();
        mBottomDialog.findViewById(R.id.dialog_guide_edit_favorite_parent)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume(EditMyInfoActivity.class.getSimpleName());
        // One-shot guide keyed per user. It is posted so the scroll view's child has a measured
        // height, then the page scrolls to the bottom, shows the guide and clears the flag so the
        // guide appears once. Otherwise the saved scroll position is restored.
        if (ContextUtil.getBooleanConfig("EditMeIsFirstCheckDot" + UserConfig2.getMyUserId(), false)) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
                    showGuideDialog();
                    ContextUtil.setBooleanConfig("EditMeIsFirstCheckDot" + UserConfig2.getMyUserId(), false);
                }
            });
        } else {
            scrollView.smoothScrollTo(0, savedScrollY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause(EditMyInfoActivity.class.getSimpleName());
        // Saved here so that returning from any editor screen restores the same scroll offset in
        // onResume.
        savedScrollY = scrollView.getScrollY();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the progress dialog is not left attached to a
        // finishing window.
        dismissProgressDialog();
        super.onDestroy();
        // Drops the "SuperPowerTagList" preference entry each time this page is destroyed.
        ContextUtil.getSPEditor().remove("SuperPowerTagList").commit();
    }

    private String getSexChangeFilePath() {
        // One fixed file named "a.txt" at the external storage root; the writer and the reader
        // both use it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "a.txt";
    }

    /**
     * 将修改过性别记录写到文件中
     */
    public void writeSexChangeToFile() {
        // The file is written only when external storage is mounted; the preference flag after
        // this block is written in every case, so it serves as the fallback record.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = getSexChangeFilePath();
            File myFile = new File(path);
            try {
                if (!myFile.exists()) {
                    myFile.createNewFile();
                }
                // FileWriter without append replaces the whole file. For user 42 the file ends up
                // holding the single line "42isModifySex=1".
                FileWriter writer = new FileWriter(myFile);
                writer.write(myUserId + "isModifySex=1\r\n");
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //作为备份
        prefs.edit().putBoolean("HAS_MODIFIED_SEX_ONCE" + myUserId, true).commit();
    }

    /**
     * 查询是否修改过性别
     * 读SD卡，判断该用户是否修改过性别
     */
    public boolean isModifySex() {
        boolean result = false;
        // Returns true when any line of the external file contains myUserId as text. If the
        // storage is unmounted, the file is absent, reading fails or no line matches, the result
        // comes from the preference flag instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = getSexChangeFilePath();
            File file = new File(path);
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                if (file.exists()) {
                    fileReader = new FileReader(file);
                    bufferedReader = new BufferedReader(fileReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (line.contains(myUserId + "")) result = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both readers are closed in finally so a failed read does not leave the file
                // open; close errors are only printed.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果再文件中没有查到相应记录,那就去sp读取
        if (!result) {
            // Preference fallback written by writeSexChangeToFile, keyed "HAS_MODIFIED_SEX_ONCE"
            // plus the user id.
            result = prefs.getBoolean("HAS_MODIFIED_SEX_ONCE" + myUserId, false);
        }
        return result;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        activity = this;
        myUserId = UserConfig2.getMyUserIdInt();
        userManager = UserManager.getInstance();
        avatarPicked = false;
        // When the user is not cached, a toast shows and finish() is requested. finish() does not
        // return from this method, so setup continues, and fillUserInfo checks the User for null
        // itself.
        if (userManager.getUser(myUserId) == null) {
            Toast.makeText(this, "当前用户信息居然为空", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }


        resources = getResources();
        prefs = ContextUtil.getSP();
        // Read from the same per-user key that isModifySex falls back to.
        hasModifiedSexOnce = prefs.getBoolean("HAS_MODIFIED_SEX_ONCE" + myUserId, false);

        superPowerLayout = (AutoLinesLayout2) findViewById(R.id.superPower);
        int dp5PxX = activity.getResources()
                .getDimensionPixelSize(R.dimen.border);
        // Both tag spacings are the R.dimen.border size in pixels.
        superPowerLayout.initNormalMode(dp5PxX, dp5PxX);
        superPowerTags = new ArrayList<>();
        // Called on the still empty list here and again after every refill, so each loaded tag
        // list passes through getRandomTagBgShape.
        SuperTagAdapter.getRandomTagBgShape(superPowerTags);
        // The adapter gets the same list object that later code clears and refills.
        superPowerAdapter = new SuperPowerTagEditAdapter(superPowerTags, activity);
        superPowerLayout.setAdapter(superPowerAdapter);

        // Shared action sheet for a tapped favorite. Position 0 opens its detail, 1 deletes it,
        // and 2 (cancel) does nothing. It acts on favoriteType and favoriteIndex, which onClick
        // sets just before showing it.
        favoriteActionDialog = new ActionSheetDialog(this,
                new String[]{"查看详情", "删除", "取消"},
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (0 == position) {
                            openFavoriteDetail();
                        } else if (1 == position) {
                            deleteFavorite();
                        }
                    }
                });
    }

    /**
     * 填充用户的信息
     */
    private void fillUserInfo() {
        // Every view is filled only when the cached User exists; fields the User leaves empty keep
        // the layout's own text.
        final User user = userManager.getUser(myUserId);
        if (user != null) {
            if (null != user.getNickname()) {
                nicknameEdit.setText(user.getNickname());
            }
            // Puts the cursor after the prefilled nickname.
            moveMouseToEnd(nicknameEdit);

            originalTagIds = user.getTagIds();
            if (originalTagIds != null && originalTagIds.length() > 0) {

                // The tag manager is queried only when the User has a non-empty tag id string; the
                // result replaces the adapter's list in place.
                List<SuperPowerTag> superPowerTag = SuperPowerTagManager.getInstance().getUserTagsByUserId(myUserId);
                superPowerTags.clear();
                superPowerTags.addAll(superPowerTag);
                SuperTagAdapter.getRandomTagBgShape(superPowerTags);
                superPowerAdapter.notifyDataSetChanged();

            }

            // The sex value is used directly as an index into R.array.str_body, so sex 0 shows the
            // first entry. saveUserInfo later maps the label "男" to "1" and "女" to "0".
            sexText.setText(resources
                    .getStringArray(R.array.str_body)[user.getSex()]);

            String birthdayShow = user.getBirthday();
            if (birthdayShow != null && birthdayShow.length() > 0) {
                try {
                    // Parsing and re-formatting with Constant.dateFormat normalizes the stored
                    // birthday and writes it back into the User, so isBirthdayChanged compares
                    // like with like. An unparsable value is shown unchanged.
                    Date d = Constant.dateFormat.parse(birthdayShow);
                    birthdayShow = Constant.dateFormat.format(d);
                    user.setBirthday(birthdayShow);
                    birthText.setText(birthdayShow);
                } catch (ParseException e) {
                    e.printStackTrace();
                    birthText.setText(user.getBirthday());
                }
            }
            sexualText.setText(HuijiaoUtils.getSexUal(user
                    .getSexOrientation()));
            if (user.getCity() != null && user.getCity().length() > 0) {
                addressText.setText(user.getCity());
            }
            if (user.getSign() != null && user.getSign().length() > 0) {
                signText.setText(user.getSign());
            }

            // Career is only stored here; refreshIndustryViews at the end of this method puts it
            // on screen.
            if (user.getCareer() != null && user.getCareer().length() > 0) {
                career = user.getCareer();
            }

            if (user.getLike() != null && user.getLike().length() > 0) {
                likeView.setText(user.getLike());
            }
            if (user.getNotLike() != null && user.getNotLike().length() > 0) {
                unlikeText.setText(user.getNotLike());
            }
            if (user.getIntroMe() != null && user.getIntroMe().length() > 0) {
                introText.setText(user.getIntroMe());
            }

            // Each favorite kind is parsed only from a non-empty JSON string; kinds 0, 1 and 2 are
            // movies, music and books.
            if (user.getMovies() != null && user.getMovies().length() > 0) {
                parseFavorites(user.getMovies(), 0);
            }
            if (user.getMusics() != null && user.getMusics().length() > 0) {
                parseFavorites(user.getMusics(), 1);
            }
            if (user.getBooks() != null && user.getBooks().length() > 0) {
                parseFavorites(user.getBooks(), 2);
            }
            // Avatar is loaded at a 55 by 55 size, with default_head as both the placeholder and
            // the error image.
            String imageUrl = ImageLoader2.getTrueLoadUrl(
                    user.getSmallUrl(),
                    55.0F, 55.0F);

            HttpPoster.getImageFromNet(
                    imageUrl,
                    avatarImage,
                    R.drawable.default_head, R.drawable.default_head, 0, 0);

            //初始化行业信息
            if (!TextUtils.isEmpty(user.getIndustry())) {
                // Industry is stored as a JSON string on the User; its id becomes the baseline for
                // industry change detection.
                industry = JSON.parseObject(user.getIndustry(), Industry.class);
                originalIndustryId = industry.getId();
            }
            // Runs even when no industry was parsed, so the industry row is hidden and the career
            // line is set.
            refreshIndustryViews();
        }

    }

    /**
     * 解析喜好数据并显示出来
     *
     * @param favoritesJson 喜好Json
     * @param Kind          电影 音乐 图书
     */
    private void parseFavorites(String favoritesJson, int Kind) {
        // A null string leaves the current list alone.
        if (favoritesJson == null) {
            return;
        }
        // Each kind clears its list, then adds one bean per array element. If a JSONException
        // occurs, elements parsed before it stay in the list and the count callback is skipped;
        // any kind other than 0, 1 or 2 does nothing.
        switch (Kind) {
            case 0: {// 电影
                try {
                    movies.clear();
                    JSONArray movieJsonArray = new JSONArray(favoritesJson);
                    for (int i = 0; i < movieJsonArray.length(); i++) {
                        org.json.JSONObject movieJsonObject = movieJsonArray
                                .getJSONObject(i);
                        Movie movie = new Movie().parseMovieFromDatabaseJson(movieJsonObject);
                        movies.add(movie);
                    }
                    onFavoriteCountChanged(0, movies.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {// 音乐
                try {
                    musics.clear();
                    JSONArray musicJsonArray = new JSONArray(
                            favoritesJson);
                    for (int i = 0; i < musicJsonArray.length(); i++) {
                        org.json.JSONObject musicJsonObject = musicJsonArray
                                .getJSONObject(i);
                        Music music = new Music().parseMusicFromDatabaseJson(musicJsonObject);
                        musics.add(music);
                    }
                    onFavoriteCountChanged(1, musics.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {// 图书
                try {
                    books.clear();
                    JSONArray bookJsonArray = new JSONArray(favoritesJson);
                    for (int i = 0; i < bookJsonArray.length(); i++) {
                        org.json.JSONObject bookJsonObject = bookJsonArray
                                .getJSONObject(i);
                        Book book = new Book().parseBookFromDatabaseJson(bookJsonObject);
                        books.add(book);
                    }
                    onFavoriteCountChanged(2, books.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {

            }
        }
    }

    /**
     * 初始化的View
     */
    private void initViews() {
        // Views are looked up from the layout set in onCreate; any id missing from it would leave
        // a null reference.
        scrollView = (ScrollView) findViewById(R.id.edit_userinfo_scrollview);
        addressRow = findViewById(R.id.ll_edit_my_info_address);
        avatarRow = findViewById(R.id.ll_edit_my_info_avatar);
        birthRow = findViewById(R.id.ll_edit_my_info_birth);
        careerRow = findViewById(R.id.rl_edit_my_info_creer);
        industryRow = findViewById(R.id.ll_industry);
        likeRow = findViewById(R.id.ll_edit_my_info_like);
        nameRow = findViewById(R.id.ll_edit_my_info_name);
        sexRow = findViewById(R.id.ll_edit_my_info_sex);
        //如果修改过,就将性别修改项隐藏
        if (isModifySex()) {
            // A user who already changed sex once, per the file or the preference flag, gets no
            // sex row, so the confirmed choice cannot be edited again here.
            sexRow.setVisibility(View.GONE);
        } else {
            sexRow.setVisibility(View.VISIBLE);
        }
        sexualRow = findViewById(R.id.ll_edit_my_info_sexual);
        signRow = findViewById(R.id.ll_edit_my_info_sign);
        unlikeRow = findViewById(R.id.ll_edit_my_info_unlike);
        introRow = findViewById(R.id.ll_edit_my_info_intro_me);
        addressText = (TextView) findViewById(R.id.tv_edit_my_info_address);
        avatarImage = (ImageView) findViewById(R.id.iv_edit_my_info_avatar);
        birthText = (TextView) findViewById(R.id.tv_edit_my_info_birth);
        industryImage = (ImageView) findViewById(R.id.iv_industry);
        industryText = (TextView) findViewById(R.id.tv_industry);
        careerText = (TextView) findViewById(R.id.tv_work);
        likeView = (TextView) findViewById(R.id.tv_edit_my_info_like);
        nicknameEdit = (EditText) findViewById(R.id.tv_edit_my_info_name);
        sexText = (TextView) findViewById(R.id.tv_edit_my_info_sex);
        sexualText = (TextView) findViewById(R.id.tv_edit_my_info_sexual);
        signText = (TextView) findViewById(R.id.tv_edit_my_info_sign);
        unlikeText = (TextView) findViewById(R.id.tv_edit_my_info_unlike);
        introText = (TextView) findViewById(R.id.tv_edit_my_info_intro_me);


        // Every row goes to this activity's onClick. The career row opens the industry picker; the
        // industry row itself gets no listener here.
        avatarImage.setOnClickListener(this);
        addressText.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        birthRow.setOnClickListener(this);
        careerRow.setOnClickListener(this);
        likeRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        sexualRow.setOnClickListener(this);
        signRow.setOnClickListener(this);
        unlikeRow.setOnClickListener(this);
        introRow.setOnClickListener(this);


        setTitleFunction("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //上报新添加的标签
                if (null != newAddTagIds && newAddTagIds.length() > 0) {
                    // The tag report is sent whenever new tags were picked during this visit,
                    // before saveUserInfo runs and whatever its outcome.
                    AppLogUtil.i(TAG, "step 111111 ===>");
                    LogReporter.uploadRealTimeHaveCommHead(
                            "LABEL_ADD", "label_type", newAddTagIds
                            , "entrance", "edif_page " //上报什么地方的点击数

                    );
                    AppLogUtil.i(TAG, "step 222222 ===>");
                }

                saveUserInfo();
            }
        });
        setTitleBackEnableNoFinish(true, false);
    }

    /**
     * 刷新行业信息显示
     */
    private void refreshIndustryViews() {
        // Decides visibility from the industry and the career. For example, an industry with a
        // name but no image keeps the row visible; with an empty career the career line is then
        // hidden. With no industry and no career the row is hidden and the empty career line stays
        // visible.
        boolean isExistIndustry = false;
        if (null != industry) {
            // Shown first; it is hidden again below if the industry has neither a name nor an
            // image URL.
            industryRow.setVisibility(View.VISIBLE);
            String name = industry.getName();
            if (null != name) {
                industryText.setText(name);
                isExistIndustry = true;
            }

            String imgUrl = industry.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Industry icon is loaded at a 16 by 16 size with default_head as the fallback.
                String imageUrl = ImageLoader2.getTrueLoadUrl(imgUrl, 16.0F, 16.0F);
                HttpPoster.getImageFromNet(imageUrl, industryImage,
                        R.drawable.default_head,
                        R.drawable.default_head, 0, 0);
                isExistIndustry = true;
            }
        }

        if (!isExistIndustry) {
            industryRow.setVisibility(View.GONE);
        }

        // A non-empty career is always shown; an empty one is hidden only when an industry is
        // displayed in its place.
        if (!TextUtils.isEmpty(career)) {
            careerText.setVisibility(View.VISIBLE);
            careerText.setText(career);
        } else {
            if (isExistIndustry) {
                careerText.setVisibility(View.GONE);
            } else {
                careerText.setVisibility(View.VISIBLE);
            }
        }

    }


    @Nullable
    public String getSelectedIds() {
        // Joins tag ids with commas and strips the last comma: tags 3 and 7 give "3,7". An empty
        // list gives null, which isStringChanged treats like a blank baseline.
        StringBuilder tagBuilder = new StringBuilder();
        if (CollectionUtil.empty(superPowerTags)) {
            return null;
        } else {
            for (SuperPowerTag superPowerTag : superPowerTags) {
                tagBuilder.append(superPowerTag.getTagId() + ",");
            }
            String ids = tagBuilder.toString();

            // Guard for the substring below; with a non-empty list the string always ends in a
            // comma.
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
            return ids;
        }
    }

    /**
     * 显示系统进度条
     *
     * @param msg 进度描述
     */
    @Override
    public void showProgressDialog(String msg) {
        // One dialog is created lazily and reused; it cannot be cancelled by the user, so it stays
        // until a callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏系统进度条显示
     */
    @Override
    public void dismissProgressDialog() {
        try {
            // Cleared after dismissal so the next showProgressDialog builds a fresh dialog; any
            // exception from dismiss is logged and swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            AppLogUtil.e(TAG, "dismissProgressDialog :" + e.getMessage());
        }

    }

    /**
     * 保存更改后的用户信息，并上传到服务器
     */
    private void saveUserInfo() {

        // Pending values come from the views and the career field; the favorite lists are
        // serialized up front, whether or not they changed.
        final String city = addressText.getText().toString();
        final String birthdayStr = birthText.getText().toString();
        String career = this.career;
        final String like = likeView.getText().toString();
        String nickname = nicknameEdit.getText().toString();
        String sex = sexText.getText().toString();
        String sexualStr = sexualText.getText().toString();
        String sign = signText.getText().toString();
        final String notLike = unlikeText.getText().toString();
        String intro = introText.getText().toString();
        String moviesJson = JsonUtil.toJsonString(movies);
        String musicsJson = JsonUtil.toJsonString(musics);
        String booksJson = JsonUtil.toJsonString(books);

        // A blank nickname or one failing HuijiaoUtils.judgeWordLength stops the save with a
        // toast, before anything is compared or sent.
        if (nickname == null || "".equals(nickname.trim())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (!HuijiaoUtils.judgeWordLength(nickname)) {
            Toast.makeText(this,
                    "昵称过长，最多输入中文10个字符，或其他字符20个字符。",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Each changed field is copied into both the request and this User. needSubmitRequest
        // records whether anything at all differs.
        final User user = userManager.getUser(myUserId);
        final ModifyUserInfoRequest request = new ModifyUserInfoRequest();
        boolean needSubmitRequest = false;

        if (isStringChanged(city, user.getCity())) {
            AppLogUtil.i(TAG, "城市改变了:" + city + "/" + user.getCity());
            // The request carries cityId, not the name. If the city text differs but no picker
            // result set cityId, the field's current value is sent.
            request.setCity(String.valueOf(cityId));
            user.setCity(city);
            cityChanged = true;
            needSubmitRequest = true;
        }
        if (isBirthdayChanged(birthdayStr, user.getBirthday())) {
            AppLogUtil.i(TAG, "生日改变了:" + birthdayStr + "/" + user.getBirthday());
            request.setBirthday(birthdayStr);
            user.setBirthday(birthdayStr);
            // Age is recomputed from the new birthday so the User stays consistent with it.
            user.setAge(HuijiaoUtils.getAge(birthdayStr));
            needSubmitRequest = true;
        }
        if (isStringChanged(career, user.getCareer())) {
            AppLogUtil.i(TAG, "职业改变了:" + career + "/" + user.getCareer());
            request.setCareer(career);
            user.setCareer(career);
            needSubmitRequest = true;
        }

        if (null != industry) {
            // A picker result with no industryId extra has id -1 and fails the positive-id check,
            // so it is never sent. An id equal to the original one is not sent either.
            if (industry.getId() > 0 && originalIndustryId != industry.getId()) {
                // The User keeps the industry in the same JSON form that fillUserInfo parses.
                JSONObject json = new JSONObject();
                json.put("id", industry.getId());
                json.put("imgUrl", industry.getImgUrl());
                json.put("name", industry.getName());

                request.setIndustryId(industry.getId() + "");
                user.setIndustry(json.toString());
                needSubmitRequest = true;
            }
        }

        selectedTagIds = getSelectedIds();
        // An empty selection is sent as "-1" and stored on the User as an empty string; otherwise
        // the comma-joined ids are sent and stored.
        if (isStringChanged(originalTagIds, selectedTagIds)) {
            AppLogUtil.i(TAG, "标签改变了:" + selectedTagIds + "/" + originalTagIds);
            if (selectedTagIds == null || selectedTagIds.trim().length() == 0) {
                request.setSuperPowerTags("-1");
                user.setTagIds("");
            } else {
                request.setSuperPowerTags(selectedTagIds);
                user.setTagIds(selectedTagIds);
            }
            needSubmitRequest = true;
        }

        if (isStringChanged(like, user.getLike())) {
            AppLogUtil.i(TAG, "喜欢改变了:" + like + "/" + user.getLike());
            request.setLike(like);
            user.setLike(like);
            needSubmitRequest = true;
        }
        if (isStringChanged(nickname, user.getNickname())) {
            AppLogUtil.i(TAG, "昵称改变了:" + nickname + "/" + user.getNickname());
            // Nickname is trimmed before it is sent and stored; isStringChanged also trims, so
            // whitespace-only edits count as no change.
            request.setNickName(nickname.trim());
            user.setNickname(nickname.trim());
            nicknameChanged = true;
            needSubmitRequest = true;
        }
        // Sex labels become the numbers the User holds: "男" is "1" and "女" is "0". Any other text
        // is compared unchanged.
        if ("男".equals(sex)) {
            sex = "1";
        } else if ("女".equals(sex)) {
            sex = "0";
        }
        // Orientation is the label's index in R.array.str_xing minus one: the first entry gives
        // "-1" and the third gives "1".
        String[] stringArray = resources.getStringArray(R.array.str_xing);
        for (int i = 0; i < stringArray.length; i++) {
            String strSex = stringArray[i];
            if (strSex.equals(sexualStr)) {
                sexualStr = "" + (i - 1);
            }
        }
        if (isIntChanged(sexualStr, user.getSexOrientation())) {
            AppLogUtil.i(TAG, "性趋向改变了:" + sexualStr + "/" + user.getSexOrientation());
            request.setSexOrientation(Integer.valueOf(sexualStr));
            user.setSexOrientation((Integer.valueOf(sexualStr)));
            needSubmitRequest = true;
        }
        if (isStringChanged(sign, user.getSign())) {
            AppLogUtil.i(TAG, "签名改变了:" + sign + "/" + user.getSign());
            request.setSign(sign);
            user.setSign((sign));
            needSubmitRequest = true;
        }
        if (isStringChanged(notLike, user.getNotLike())) {
            AppLogUtil.i(TAG, "不喜欢改变了:" + notLike + "/" + user.getNotLike());
            request.setNotLike(notLike);
            user.setNotLike(notLike);
            needSubmitRequest = true;
        }
        if (isStringChanged(intro, user.getIntroMe())) {
            AppLogUtil.i(TAG, "自我介绍改变了:" + intro + "/" + user.getIntroMe());
            request.setIntroMe(intro);
            user.setIntroMe(intro);
            needSubmitRequest = true;
        }

        // Favorites use the change flags, not a comparison. An emptied list is sent as the text
        // "null", while the User stores the serialized empty list.
        if (movieChanged) {
            AppLogUtil.i(TAG, "电影数据改变了:" + moviesJson);
            if (movies.size() == 0) {
                request.setMovies("null");
            } else {
                request.setMovies(moviesJson);
            }
            user.setMovies(moviesJson);
            needSubmitRequest = true;
        }
        if (musicChanged) {
            AppLogUtil.i(TAG, "音乐数据改变了:" + musicsJson);
            if (musics.size() == 0) {
                request.setMusics("null");
            } else {
                request.setMusics(musicsJson);
            }
            user.setMusics(musicsJson);
            needSubmitRequest = true;
        }
        if (bookChanged) {
            AppLogUtil.i(TAG, "图书数据改变了:" + booksJson);
            if (books.size() == 0) {
                request.setBooks("null");
            } else {
                request.setBooks(booksJson);
            }
            user.setBooks(booksJson);
            needSubmitRequest = true;
        }
        // A sex change takes priority. The request already holds every other change, but it is
        // sent only from the confirmation's positive callback; declining sends nothing and the
        // page stays open.
        if (isIntChanged(sex, user.getSex())) {
            AppLogUtil.i(TAG, "性别改变了:" + sex + "/" + user.getSex());
            request.setSex(Integer.valueOf(sex));
            user.setSex(Integer.valueOf(sex));
            //用户第一次选择性别时弹窗确认
            ToastDialog.ConfirmListener listener = new ToastDialog.ConfirmListener() {

                @Override
                public void onPositiveClick() {
                    // On success the city choice is stored, the User is updated, and the sex
                    // change is recorded in the file and the preference, which hides the sex row
                    // from now on. The page then finishes.
                    showProgressDialog("正在提交资料，请稍候");
                    request.setCallBack(new NetCallback() {

                        @Override
                        public boolean onSuccess(JSONObject jsonObject) {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "修改成功",
                                    Toast.LENGTH_SHORT).show();

                            if (cityChanged) {
                                // 本地城市信息保存
                                ContextUtil.getSP().edit()
                                        .putInt("city_option", cityId).commit();
                            }
                            UserManager.getInstance().updateUser(user);
                            writeSexChangeToFile();

                            UserInfoNotifier.onUserBaseInfoAndTagChanged();

                            finish();
                            return true;
                        }

                        @Override
                        public boolean onFail(JSONObject jsonObject) {
                            dismissProgressDialog();
                            // A server error that HuijiaoUtils handles itself gets no generic
                            // failure toast; the page stays open either way.
                            if (!HuijiaoUtils.handleFrequentlyAndSensitiveWordError(jsonObject)) {
                                Toast.makeText(getApplicationContext(), "修改失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });
                    request.excute();
                }
            };

            // The confirmation dialog is built with the listener above as its positive action;
            // there are no negative or other listeners.
            ToastDialog toastDialog = new ToastDialog(activity, "提示",
                    "性别一旦确定后，将不能再更改，是否继续？", "继续", "返回修改",
                    null, listener, null
            );
        } else if (needSubmitRequest) {
            // Plain save with no sex change: the same request, sent right away.
            showProgressDialog("正在提交资料，请稍候");
            request.setCallBack(new NetCallback() {

                @Override
                public boolean onSuccess(JSONObject jsonObject) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "修改成功",
                            Toast.LENGTH_SHORT).show();

                    // Only this path broadcasts the new nickname to other screens.
                    if (nicknameChanged) {
                        Intent intent = new Intent("com.zennorix.ation.ACTION_USER_INFO_NAME_CHANGED");
                        intent.putExtra("name", user.getNickname());
                        BLHJApplication.instance.sendBroadcast(intent);
                        nicknameChanged = false;
                    }
                    if (cityChanged) {
                        // 本地城市信息保存
                        ContextUtil.getSP().edit()
                                .putInt("city_option", cityId).commit();
                    }

                    // Cached User is updated only after the server accepts, then listeners are
                    // notified and the page closes.
                    UserManager.getInstance().updateUser(user);

                    UserInfoNotifier.onUserBaseInfoAndTagChanged();

                    finish();
                    return true;
                }

                @Override
                public boolean onFail(JSONObject jsonObject) {
                    nicknameChanged = false;
                    dismissProgressDialog();
                    if (!HuijiaoUtils.handleFrequentlyAndSensitiveWordError(jsonObject)) {
                        Toast.makeText(getApplicationContext(), "修改失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
            request.excute();
        } else {
            // Nothing differs, so the page closes without a request.
            finish();
        }
    }

    /**
     * 判断用户信息是否有修改过
     *
     * @return 用户信息验证
     */
    private boolean hasUserInfoChanged() {
        // Repeats saveUserInfo's comparisons without building a request or changing the User;
        // onBackPressed uses the result to decide whether to ask before discarding.
        User user = userManager.getUser(myUserId);
        String city = addressText.getText().toString();
        String birthdayStr = birthText.getText().toString();
        String career = this.career;
        String like = likeView.getText().toString();
        String nickname = nicknameEdit.getText().toString();
        String sex = sexText.getText().toString();
        String sexualStr = sexualText.getText().toString();
        String sign = signText.getText().toString();
        String notLike = unlikeText.getText().toString();
        String intro = introText.getText().toString();

        boolean changed = false;

        if (null != industry) {
            if (industry.getId() > 0 && originalIndustryId != industry.getId()) {
                changed = true;
            }
        }

        if (isStringChanged(city, user.getCity())) {
            changed = true;
        }
        if (isBirthdayChanged(birthdayStr, user.getBirthday())) {
            changed = true;
        }
        if (isStringChanged(career, user.getCareer())) {
            changed = true;
        }
        if (isStringChanged(like, user.getLike())) {
            changed = true;
        }
        if (isStringChanged(nickname, user.getNickname())) {
            changed = true;
        }
        // sex
        if ("男".equals(sex)) {
            // Same label-to-number mapping as saveUserInfo, so both methods agree on what counts
            // as a change.
            sex = "1";
        } else if ("女".equals(sex)) {
            sex = "0";
        }
        if (isIntChanged(sex, user.getSex())) {
            changed = true;
        }
        // sexualStr
        String[] stringArray = resources.getStringArray(R.array.str_xing);
        // Same index-minus-one mapping as saveUserInfo.
        for (int i = 0; i < stringArray.length; i++) {
            String strSex = stringArray[i];
            if (strSex.equals(sexualStr)) {
                sexualStr = "" + (i - 1);
            }
        }
        if (isIntChanged(sexualStr, user.getSexOrientation())) {
            changed = true;
        }
        if (isStringChanged(sign, user.getSign())) {
            changed = true;
        }
        // tags
        if (isStringChanged(getSelectedIds(), originalTagIds)) {
            // Argument order is reversed from saveUserInfo; isStringChanged gives the same answer
            // both ways.
            changed = true;
        }
        if (isStringChanged(notLike, user.getNotLike())) {
            changed = true;
        }
        if (isStringChanged(intro, user.getIntroMe())) {
            changed = true;
        }

        if (movieChanged || musicChanged || bookChanged) {
            // Favorites count as changed once any add or delete happened, even if the list ends up
            // as it started.
            changed = true;
        }

        return changed;
    }

    /**
     * 判断生日是否改变了.
     * 将 new 和 old 转换成统一的格式进行判断
     *
     * @param newBirthdayShow
     * @param oldBirthdayShow
     * @return
     */
    private boolean isBirthdayChanged(String newBirthdayShow, String oldBirthdayShow) {
        // Empty old and non-empty new is a change; both empty is not. Otherwise the old value is
        // normalized with Constant.dateFormat and compared as text. An old value that will not
        // parse counts as changed, and an emptied birthday counts as changed because "" differs
        // from the old text.
        if (StringUtils.isNullOrEmpty(oldBirthdayShow) && !StringUtils.isNullOrEmpty(newBirthdayShow)) {
            return true;
        }
        if (StringUtils.isNullOrEmpty(oldBirthdayShow) && StringUtils.isNullOrEmpty(newBirthdayShow)) {
            return false;
        }
        try {
            Date d = Constant.dateFormat.parse(oldBirthdayShow);
            oldBirthdayShow = Constant.dateFormat.format(d);
            return isStringChanged(newBirthdayShow, oldBirthdayShow);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The fullscreen flag is cleared before leaving.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A preview opened from this page consumes the next back press here, which leaves without
        // the discard check.
        if (previewingAvatar) {
            previewingAvatar = false;
            super.onBackPressed();
        } else {
            if (hasUserInfoChanged()) {
                // Asks before dropping unsaved edits; the positive action finishes the page and
                // the negative one keeps it open.
                ToastDialog toastDialog = new ToastDialog(this, "提示",
                        "确定放弃编辑？", "确定", "取消",
                        null, new ToastDialog.ConfirmListener() {

                    @Override
                    public void onPositiveClick() {
                        finish();
                    }
                }, null);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Compares as text against the decimal form of the old value: "1" against 1 is unchanged, "01"
     * against 1 is changed, and null always counts as changed.
     */
    private boolean isIntChanged(String newInt, int oldInt) {
        if (newInt == null) {
            return true;
        } else if (!newInt.equals(String.valueOf(oldInt))) {
            return true;
        }
        return false;
    }

    private boolean isStringChanged(String newString, String oldString) {
        AppLogUtil.i(TAG, "比较:" + newString + "/" + oldString);
        // Null and blank count as equal, and both sides are trimmed. So null against "  " and " a
        // " against "a" are unchanged, while null against "a" is changed.
        if (newString == null && oldString == null) {
            return false;
        } else if (newString == null && oldString != null
                && oldString.trim().equals("")) {
            return false;
        } else if (newString != null && newString.trim().equals("")
                && oldString == null) {
            return false;
        } else if (newString == null || oldString == null
                || !newString.trim().equals(oldString.trim())) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_my_info_address
                || v.getId() == R.id.ll_edit_my_info_address) {
            Intent intent = new Intent();
            intent.setClass(this, SelectCityActivity.class);
            // Request codes for results: 100 city, 101 birthday, 102 industry, 4 the multiline
            // texts, 6, 7 and 8 favorites, 0 camera, 1 album and 2 crop.
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.ll_edit_my_info_avatar) {
            showAvatarPicker();
        } else if (v.getId() == R.id.ll_edit_my_info_birth) {
            // The picker opens on the birthday shown, stored or picked before.
            BirthDateActivity.skipTo(this, birthText.getText().toString(), 101);
        } else if (v.getId() == R.id.ll_edit_my_info_name) {

        } else if (v.getId() == R.id.rl_edit_my_info_creer) {
            // The industry picker gets the current industry id (0 when none) and career, and
            // returns both under request 102.
            IndustryListActivity.skipTo(this, null != industry ? industry.getId() : 0, career, 102);
        } else if (v.getId() == R.id.ll_edit_my_info_sex) {
            showSexPicker();
        } else if (v.getId() == R.id.ll_edit_my_info_sexual) {
            showSexOrientationPicker();
        } else if (v.getId() == R.id.ll_edit_my_info_sign) {
            Intent intent = new Intent(this, EditMultitextActivity.class);
            // All four text editors share request code 4; the mode extra returned with the result
            // tells onActivityResult which view to fill.
            intent.putExtra("mode", 0);//0:个人签名 1:喜欢  2:不喜欢 3:自我介绍
            intent.putExtra("text", signText.getText().toString());
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.ll_edit_my_info_like) {
            Intent intent = new Intent(this, EditMultitextActivity.class);
            intent.putExtra("mode", 1);//0:个人签名 1:喜欢  2:不喜欢 3:自我介绍
            intent.putExtra("text", likeView.getText().toString());
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.ll_edit_my_info_unlike) {
            Intent intent = new Intent(this, EditMultitextActivity.class);
            intent.putExtra("mode", 2);//0:个人签名 1:喜欢  2:不喜欢 3:自我介绍
            intent.putExtra("text", unlikeText.getText().toString());
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.ll_edit_my_info_intro_me) {
            Intent intent = new Intent(this, EditMultitextActivity.class);
            intent.putExtra("mode", 3);//0:个人签名 1:喜欢  2:不喜欢 3:自我介绍
            intent.putExtra("text", introText.getText().toString());
            startActivityForResult(intent, 4);

        } else if (v.getId() == R.id.iv_edit_my_info_avatar) {// 预览头像
            User user = userManager.getUser(myUserId);
            // The large image opens only when the User has a big URL that does not contain
            // "default"; the flag makes the next back press skip the discard check.
            if (null != user && !StringUtils.isEmpty(user.getBigUrl()) && !user.getBigUrl().contains("default")) {// 自己有头像时,才显示大图
                ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("bigUrl", user.getBigUrl());
                map.put("smallUrl", user.getSmallUrl());
                arrayList.add(map);
                previewingAvatar = true;
                NavigationUtils.toImageDetailActivity(this, arrayList, 0, null);
            }
        } else if (v.getId() == R.id.movie_add) {// 电影喜好增加
            // favoriteKind is remembered so the result handler passes the right kind to the count
            // callback.
            favoriteKind = 0;
            Intent intent = new Intent(this, UserInfoAddFavoritesActivity.class);
            intent.putExtra("which", favoriteKind);
            startActivityForResult(intent, 6);
        } else if (v.getId() == R.id.music_add) {// 音乐喜好增加
            favoriteKind = 1;
            Intent intent = new Intent(this, UserInfoAddFavoritesActivity.class);
            intent.putExtra("which", favoriteKind);
            startActivityForResult(intent, 7);
        } else if (v.getId() == R.id.book_add) {// 图书喜好增加
            favoriteKind = 2;
            Intent intent = new Intent(this, UserInfoAddFavoritesActivity.class);
            intent.putExtra("which", favoriteKind);
            startActivityForResult(intent, 8);
        } else {
            // Any other clicked view is treated as a favorite item: its id sets the kind and index
            // that the action sheet acts on. An unmatched id keeps the previous pair.
            if (v.getId() == R.id.movie_img_0) {// 喜好操作 0
                favoriteType = 0;
                favoriteIndex = 0;
            } else if (v.getId() == R.id.movie_img_1) {// 喜好操作 1
                favoriteType = 0;
                favoriteIndex = 1;
            } else if (v.getId() == R.id.movie_img_2) {// 喜好操作 2
                favoriteType = 0;
                favoriteIndex = 2;
            } else if (v.getId() == R.id.music_title_0) {// 喜好操作 0
                favoriteType = 1;
                favoriteIndex = 0;
            } else if (v.getId() == R.id.music_title_1) {// 喜好操作 1
                favoriteType = 1;
                favoriteIndex = 1;
            } else if (v.getId() == R.id.music_title_2) {// 喜好操作 2
                favoriteType = 1;
                favoriteIndex = 2;
            } else if (v.getId() == R.id.book_title_0) {// 喜好操作 0
                favoriteType = 2;
                favoriteIndex = 0;
            } else if (v.getId() == R.id.book_title_1) {// 喜好操作 1
                favoriteType = 2;
                favoriteIndex = 1;
            } else if (v.getId() == R.id.book_title_2) {// 喜好操作 2
                favoriteType = 2;
                favoriteIndex = 2;
            }
            favoriteActionDialog.show();
        }

    }

    /**
     * 打开喜好详情页面
     */
    private void openFavoriteDetail() {
        final Intent intent = new Intent();
        final Bundle bd = new Bundle();
        // Puts the selected bean in the extras along with its kind.
        switch (favoriteType) {
            case 0:
                bd.putSerializable("object", movies.get(favoriteIndex));
                break;
            case 1:
                bd.putSerializable("object", musics.get(favoriteIndex));
                break;
            case 2:
                bd.putSerializable("object", books.get(favoriteIndex));
                break;
            default:
                break;
        }
        intent.putExtras(bd);
        intent.putExtra("which", favoriteType);
        intent.setClass(this, UserInfoFavoriteItemActivity.class);
        startActivity(intent);
    }

    /**
     * 删除喜好
     */
    private void deleteFavorite() {
        // Removes by position, using the int overload, and marks that kind changed so saving sends
        // the new list.
        switch (favoriteType) {
            case 0:
                movies.remove(favoriteIndex);
                movieChanged = true;
                onFavoriteCountChanged(favoriteType, movies.size());
                break;
            case 1:
                musics.remove(favoriteIndex);
                musicChanged = true;
                onFavoriteCountChanged(favoriteType, musics.size());
                break;
            case 2:
                books.remove(favoriteIndex);
                bookChanged = true;
                onFavoriteCountChanged(favoriteType, books.size());
                break;
        }

    }

    private void showSexOrientationPicker() {
        String[] stringArray = resources.getStringArray(R.array.str_xing);
        String choiceStr = sexualText.getText().toString();
        // The dialog preselects the index of the currently shown label, or 0 when none matches. A
        // choice only changes the text; the number is derived at save time.
        int choice = 0;
        for (int i = 0; i < stringArray.length; i++) {
            String strSex = stringArray[i];
            if (strSex.equals(choiceStr)) {
                choice = i;
            }
        }

        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(activity,
                resources.getStringArray(R.array.str_xing), "选择性取向",
                choice, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                sexualText.setText(resources
                        .getStringArray(R.array.str_xing)[position]);
            }
        });
        singleChoiceDialog.show();

    }

    /**
     * 从弹出的选择框中选择性别
     */
    private void showSexPicker() {
        String[] stringArray = resources.getStringArray(R.array.str_body);
        String choiceStr = sexText.getText().toString();
        // Same preselection as the orientation picker. A choice only sets the label, which
        // saveUserInfo maps to "1" or "0".
        int choice = 0;
        for (int i = 0; i < stringArray.length; i++) {
            String strSex = stringArray[i];
            if (strSex.equals(choiceStr)) {
                choice = i;
            }
        }

        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(activity,
                resources.getStringArray(R.array.str_body), " 选择性别",
                choice, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                sexText.setText(resources
                        .getStringArray(R.array.str_body)[position]);
            }
        });
        singleChoiceDialog.show();

    }

    /**
     * 上传自己的头像
     */
    private void showAvatarPicker() {
        // Avatar picking stops with a toast when DisplayUtil reports too little free SD space.
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
                this,
                new String[]{getString(R.string.edit_my_info_camera),
                        getString(R.string.edit_my_info_album),},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (0 == position) {
                            Intent cameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to cameraPath. The intent starts only when some
                            // app can handle it, and the result comes back under request 0.
                            Uri fileUri = createCameraUri();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    fileUri);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                // 打开照相
                                startActivityForResult(cameraIntent, 0);
                            }
                        } else {
                            // Album result comes back under request 1 with a "path" extra.
                            AllFolderImagesActivity.skipToForResult(
                                    EditMyInfoActivity.this, true, true, 1);
                        }
                    }

                    /**
                     * 照相的路径
                     * @return 照相的URI
                     */
                    private Uri createCameraUri() {
                        // cameraPath is set here and saved in onSaveInstanceState, so it survives
                        // if this activity is recreated while the camera is open.
                        cameraPath = ContextUtil.getCameraCache();
                        return Uri.fromFile(new File(cameraPath));
                    }
                });

        actionSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4) {
            // Mode 0, the sign, has its newlines replaced by spaces, and empty text clears the
            // view. The other modes set the returned text as is.
            int mode = data.getIntExtra("mode", 0);
            String text;
            switch (mode) {
                case 0:
                    text = data.getStringExtra("text");
                    if (!CollectionUtil.empty(text)) {
                        text = text.replaceAll("\n", " ");
                    } else {
                        text = null;
                    }
                    signText.setText(text);
                    break;
                case 1:
                    text = data.getStringExtra("text");
                    likeView.setText(text);
                    break;
                case 2:
                    text = data.getStringExtra("text");
                    unlikeText.setText(text);
                    break;
                case 3:
                    text = data.getStringExtra("text");
                    introText.setText(text);
                    break;
            }
        }
        if (requestCode == 5) {
            String selectedTagIds = data.getStringExtra("checkTagIds");
            // Tag editor result: new additions are computed against the old list before the shared
            // list is replaced in place.
            List<SuperPowerTag> updateSelectedTagList = SuperPowerTagManager.getInstance().getUserTagsByTagsId(selectedTagIds);

            //获取新添加的Tag
            newAddTagIds = TagBaseController.getnewAddTagIds(superPowerTags, updateSelectedTagList);

            superPowerTags.clear();
            superPowerTags.addAll(updateSelectedTagList);

            SuperTagAdapter.getRandomTagBgShape(superPowerTags);
            superPowerAdapter.notifyDataSetChanged();

        }

        switch (requestCode) {
            case 0:// 选择"拍照"
                // A camera shot goes to the crop screen (request 2) only when the file exists.
                // Album picks (1) and crop output (2) upload the returned path directly.
                if (new File(cameraPath).exists()) {
                    avatarPicked = true;
                    CutImageActivity.skipToForResult(this, cameraPath, true, 2);
                } else {
                    showToast("保存图片失败！");
                }
                break;
            case 1:
                avatarPicked = true;
                uploadAvatar(data.getStringExtra("path"));
                break;
            case 2:
                avatarPicked = true;
                uploadAvatar(data.getStringExtra("path"));
                break;
            case 100:
                // City id defaults to 0 when the extra is missing; the city name is shown
                // immediately.
                cityId = data.getIntExtra("city_id", 0);
                String city = data.getStringExtra("city");
                addressText.setText(city);
                break;
            case 101:
                birthday = data.getStringExtra("birthday");
                birthText.setText(birthday);
                break;
            case 102:
                // Industry and career are replaced from the picker. A missing id becomes -1, which
                // saveUserInfo's positive-id check ignores.
                industry = new Industry();
                industry.setId(data.getIntExtra("industryId", -1));
                industry.setImgUrl(data.getStringExtra("industryimgUrl"));
                industry.setName(data.getStringExtra("industryindustryName"));
                career = data.getStringExtra("career");
                refreshIndustryViews();
                break;
        }

        switch (requestCode) {
            // A favorite already in the list (by equals) is moved to the end; otherwise it is
            // appended. Either way the kind is marked changed.
            case 6: {// 电影
                final Movie temp = (Movie) data
                        .getSerializableExtra("object");
                if (movies.contains(temp)) {
                    movies.remove(temp);
                    movies.add(temp);
                } else {
                    movies.add(temp);
                }
                movieChanged = true;
                onFavoriteCountChanged(favoriteKind, movies.size());
                break;
            }
            case 7: {// 音乐
                final Music temp = (Music) data
                        .getSerializableExtra("object");
                if (musics.contains(temp)) {
                    musics.remove(temp);
                    musics.add(temp);
                } else {
                    musics.add(temp);
                }
                musicChanged = true;
                onFavoriteCountChanged(favoriteKind, musics.size());
                break;
            }
            case 8: {// 图书
                final Book temp = (Book) data
                        .getSerializableExtra("object");
                if (books.contains(temp)) {
                    books.remove(temp);
                    books.add(temp);
                } else {
                    books.add(temp);
                }
                bookChanged = true;
                onFavoriteCountChanged(favoriteKind, books.size());
                break;
            }
        }

    }


    /**
     * 上传自己的头像
     */
    private void uploadAvatar(String filePath) {
        // cameraPath now points at the file being uploaded. A missing file stops here with a
        // toast.
        cameraPath = filePath;
        if (!new File(cameraPath).exists()) {
            showToast("剪切图片保存失败！");
            return;
        }
        // The local image is shown at once as a corner-rounded bitmap scaled to
        // R.dimen.edit_avatar, before the upload finishes.
        avatarImage.setImageBitmap(BitmapUtils
                .getCornerBitmap(BitmapUtils.bitmapFromPath(cameraPath,
                        getResources().getDimensionPixelSize(
                                R.dimen.edit_avatar), getResources()
                                .getDimensionPixelSize(R.dimen.edit_avatar))));
        HuijiaoUtils.uploadImage(EditMyInfoActivity.this, "1", "1",
                "上传图片中...", cameraPath, new JSONObjectRet() {

                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(EditMyInfoActivity.this, "修改头像失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(org.json.JSONObject json) {
                        Toast.makeText(EditMyInfoActivity.this, "修改头像成功",
                                Toast.LENGTH_SHORT).show();

                        // The returned imgUrl becomes both the small and big URL, the account's
                        // random-call head URL, and the payload of the head-changed broadcast.
                        // This happens at once, without the save button.
                        String imgUrl = json.optString("imgUrl");
                        User user = userManager.getUser(myUserId);
                        if (user != null) {
                            user.setSmallUrl(imgUrl);
                            user.setBigUrl(imgUrl);
                            userManager.updateUser(user);
                            UserInfoNotifier.onUserBaseInfoChanged();
                        }
                        AccountManager accountManager = AccountManager
                                .getInstance();
                        Account currentAccount = accountManager
                                .getCurrentAccount();
                        currentAccount.setRandomCallHeadUrl(imgUrl);
                        accountManager.updateAccount(currentAccount);

                        Intent intent = new Intent(
                                "com.zennorix.ation.HEAD_IMAGE_CHANGED");
                        intent.putExtra("smallUrl", imgUrl);
                        BLHJApplication.instance.sendBroadcast(intent);
                    }
                });
    }

    /**
     * 移动光标
     *
     * @param v
     */
    public void moveMouseToEnd(EditText v) {
        // Places the cursor at the end of the text; nothing changes if the text is not Spannable.
        CharSequence text = v.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Starts this screen through BaseActivity's skipTo with the caller's intent.
     */
    public static void skipTo(Activity activity, Intent intent) {
        skipTo(activity, EditMyInfoActivity.class, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path across recreation; onRestoreInstanceState reads it back.
        outState.putString("path", cameraPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPath = savedInstanceState.getString("path");
    }

    /**
     * 喜好数量改变
     *
     * @param favoriteType  喜好类型
     * @param favoriteCount 喜好数量
     */
    private void onFavoriteCountChanged(int favoriteType, int favoriteCount) {

    }

}
