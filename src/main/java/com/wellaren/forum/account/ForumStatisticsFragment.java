/*
 * Shows the statistics of one forum module in a single card, or an empty-state text when there is
 * nothing to show. onActivityCreated reads the module id, looks up the module, hides both views
 * and starts a StatisticsLoadTask. The task shows the progress bar, then loads the forum config if
 * missing and fetches the statistics. It turns each non-null counter into a StatisticItem, wraps
 * the list in a StatisticsCard and swaps it into the card view. The refresh menu item and an
 * activity result with request code 111 start further loads, and the "DARK" theme value selects
 * dark layouts throughout.
 */
package com.wellaren.forum.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.model.StatisticItem;
import com.wellaren.model.forum.ForumModuleInfo;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.remote.service.ServiceResult;
import com.wellaren.task.BaseTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mbc.bollywood.live2.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Needs a long "ARG_MODULE_ID" argument, and appContext must be set in onCreate before
 * onCreateView and the cards read its config.
 */
public final class ForumStatisticsFragment extends Fragment {

    /**
     * Application context cast to the app's own type; supplies configManager for theming and
     * forumManager for data.
     */
    protected ApplicationContext appContext;
    /**
     * Read in onActivityCreated; Bundle.getLong yields 0 when the argument is absent.
     */
    protected long moduleId;

    /**
     * The most recent load; the refresh handler checks its status so taps do not start overlapping
     * loads.
     */
    private StatisticsLoadTask loadTask;

    /**
     * After each completed load, at most one of the card and emptyView is visible.
     */
    private CardViewNative statisticsCard;
    private TextView emptyView;

    /**
     * Looked up once per activity creation; loadStatistics checks its forumConfig to decide
     * whether the config must be loaded first.
     */
    private ForumModuleInfo forumData;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true);

        appContext = (ApplicationContext)getActivity().getApplicationContext();
    }

    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {

        // Only the exact string "DARK" selects the dark layout; any other value, including "dark",
        // gives the light one.
        if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
            return inflater.inflate(R.layout.forum_statistics_dark, null);
        } else {
            return inflater.inflate(R.layout.forum_statistics_light, null);
        }
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The module id is resolved here rather than in onCreate, so forumData always matches the
        // current arguments.
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        forumData = appContext.forumManager.getForumModule(moduleId);

        // statistics
        statisticsCard = (CardViewNative) getActivity().findViewById(R.id.card_statistics_stats);
        // Both views are looked up through the activity rather than the fragment view, and stay
        // hidden until the first result arrives.
        statisticsCard.setVisibility(View.GONE);
        emptyView = (TextView) getActivity().findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        // Every activity creation starts a fresh load, regardless of any previous task.
        loadTask = new StatisticsLoadTask();
        loadTask.execute(new Void[0]);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.forum_statistics_option_menu, menu);

        try {
            MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
            // The icon colour follows the contrast colour of the action bar background. A
            // malformed colour string makes parseColor throw; that is caught and logged, so the
            // menu still inflates with the icon from the menu resource.
            final int actionBarTitleColor = ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.appConfig.ActionBarBgColor));
            if (actionBarTitleColor == Color.WHITE) {
                refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
            } else {
                refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh statistics
                if (loadTask == null || loadTask.status == BaseTask.Status.FINISHED) {
                    // A new load starts only when none exists or the previous one is FINISHED; a
                    // tap during a running load is ignored.
                    loadTask = new StatisticsLoadTask();
                    loadTask.execute(new Void[0]);
                }
                break;
        }
        // The refresh case only breaks, so the result is whatever the base Fragment returns, not
        // true.
        return super.onOptionsItemSelected(item);
    }

    public final void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 111 triggers a reload whatever resultCode is, without the running-task
        // check used by refresh.
        if (requestCode == 111) {
            loadTask = new StatisticsLoadTask();
            loadTask.execute(new Void[0]);
        }
    }

    /**
     * A fade animation alone does not change visibility; setting GONE when it ends removes the bar
     * from the layout.
     */
    final class ProgressHideListener implements Animation.AnimationListener {

        private ProgressBar progressBar;

        public ProgressHideListener(final ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public final void onAnimationStart(Animation animation) {
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationEnd(Animation animation) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private final class StatisticsLoadTask extends BaseTask {

        protected final void onPostExecute(final Object serviceResult) {
            // Null here means loadStatistics caught an exception; that falls into the failure
            // branch below without a toast.
            ServiceResult<ForumStatistics> result = (ServiceResult<ForumStatistics>)serviceResult;


            // The fragment may have been detached while loading, and getString or the views would
            // then fail, so nothing is touched unless it is still added.
            if (isAdded()) {
                if (result != null && result.success && result.data != null) {
                    // The default-locale DecimalFormat groups digits, e.g. 1234567 becomes
                    // "1,234,567" in an English locale.
                    DecimalFormat format = new DecimalFormat();

                    //stats card
                    List<StatisticItem> statisticItems = new ArrayList<StatisticItem>();
                    // Each counter is optional. Only non-null ones get a row, always in the order
                    // threads, posts, members, active, online, guests.
                    if (result.data.totalThreads != null) {
                        StatisticItem item = new StatisticItem();
                        item.label = getString(R.string.total_threads);
                        item.value = format.format(result.data.totalThreads);
                        statisticItems.add(item);
                    }
                    if (result.data.totalPosts != null) {
                        StatisticItem item = new StatisticItem();
                        item.label = getString(R.string.total_posts);
                        item.value = format.format(result.data.totalPosts);
                        statisticItems.add(item);
                    }
                    if (result.data.totalMembers != null) {
                        StatisticItem item = new StatisticItem();
                        item.label = getString(R.string.total_members);
                        item.value = format.format(result.data.totalMembers);
                        statisticItems.add(item);
                    }
                    if (result.data.activeMembers != null) {
                        StatisticItem item = new StatisticItem();
                        item.label = getString(R.string.active_members);
                        item.value = format.format(result.data.activeMembers);
                        statisticItems.add(item);
                    }
                    if (result.data.totalOnline != null) {
                        StatisticItem item = new StatisticItem();
                        item.label = getString(R.string.total_online);
                        item.value = format.format(result.data.totalOnline);
                        statisticItems.add(item);
                    }
                    if (result.data.guestOnline != null) {
                        StatisticItem item = new StatisticItem();
                        item.label = getString(R.string.guest_online);
                        item.value = format.format(result.data.guestOnline);
                        statisticItems.add(item);
                    }

                    // A successful result whose six counters are all null still shows the empty
                    // view.
                    if (statisticItems.size() > 0) {
                        StatisticsCard statisticsCard1 = new StatisticsCard(appContext);
                        statisticsCard1.statistics = statisticItems;
                        statisticsCard1.init();
                        // The first load installs the card, and later loads replace it in the same
                        // view.
                        if (statisticsCard.getCard() == null) statisticsCard.setCard(statisticsCard1);
                        else statisticsCard.replaceCard(statisticsCard1);
                        statisticsCard.setVisibility(View.VISIBLE);

                        emptyView.setVisibility(View.GONE);
                    } else {
                        statisticsCard.setVisibility(View.GONE);

                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when there is no result, success is false, or data is null. A toast
                    // is shown only for a non-empty message.
                    statisticsCard.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // Toast error message
                    if (result != null && result.message != null && result.message.length() > 0) {
                        final String errorMessage = result.message;
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }

                // Hide progress bar
                try {
                    // getView is null once the view is destroyed. A missing progress view leads to
                    // an exception, which the catch logs.
                    if (getView() != null) {
                        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                        Animation fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                        fadeAnimation.setAnimationListener(new ProgressHideListener(progressBar));
                        progressBar.startAnimation(fadeAnimation);
                    }
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }

        protected final Object doInBackground() {
            return loadStatistics();
        }

        protected final void onCancelled() {

        }

        /**
         * The config must exist before statistics are requested, so it is loaded first when
         * forumData lacks it. Any exception from either call is logged and turned into null.
         */
        private ServiceResult<ForumStatistics> loadStatistics() {

            try {

                if (forumData.forumConfig == null) {
                    //get forum settings before we call forum engine
                    appContext.forumManager.loadForumConfig(moduleId);
                }

                return appContext.forumManager.getForumStatistics(moduleId);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return null;
            }
        }

        @Override
        protected final void onPreExecute() {
            // Show progress bar
            try {
                // getView can be null here; the resulting exception is logged and the load
                // proceeds without a visible progress bar.
                ProgressBar progressBar = (ProgressBar)getView().findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    /**
     * Card with one row per StatisticItem. The fragment assigns statistics before calling init(), and
     * initChildren() reads it to build the rows.
     */
    public final class StatisticsCard extends CardWithList {

        /**
         * Rebuilt from scratch on every initChildren call, one StatisticsRow per item in
         * statistics order.
         */
        private List<ListObject> rows;
        List<StatisticItem> statistics;

        public StatisticsCard(final Context context) {
            super(context);
        }

        @Override
        protected final CardHeader initCardHeader() {
            // The header is an inner class of this card, hence the qualified instantiation; only
            // its title is set here.
            final StatisticsHeaderCard header = this.new StatisticsHeaderCard(mContext);
            header.mTitle = getString(R.string.statistics);
            return header;
        }

        @Override
        protected final void initCard() {

            // The card never shows the library's own empty view; the fragment shows its emptyView
            // instead and never builds a card from an empty list.
            setUseEmptyView(false);
        }

        @Override
        protected final List<ListObject> initChildren() {
            rows = new ArrayList<ListObject>();
            // statistics must be non-null here; the fragment assigns it before init().
            for (final StatisticItem item : statistics) {
                StatisticsRow row = this.new StatisticsRow(this);
                row.label = item.label;
                row.value = item.value;
                row.iconResId = R.drawable.ic_view_list_grey600_18dp;

                rows.add(row);
            }

            return rows;
        }

        @Override
        public final View setupChildView(final ListObject c, final View view) {
            TextView rowLabel=(TextView)view.findViewById(R.id.row_label);
            TextView rowValue=(TextView)view.findViewById(R.id.row_value);
            ImageView icon=(ImageView)view.findViewById(R.id.icon);

            StatisticsRow cc=(StatisticsRow)c;

            rowLabel.setText(cc.label);
            // Values longer than 20 characters are cut to their first 19 plus "...", e.g. 25
            // characters become 22. A 20-character value is shown in full, and tapping a row
            // toasts the full value.
            if (cc.value.length() > 20) {
                rowValue.setText(cc.value.substring(0, 19) + "...");
            } else {
                rowValue.setText(cc.value);
            }
            icon.setImageResource(cc.iconResId);
            // Every icon gets the same translucent tint (alpha 200 of 255), whatever the theme.
            icon.setColorFilter(Color.argb(200, 60, 178, 239));
            return view;
        }

        @Override
        public final int getChildLayoutId() {

            // The row layout follows the same "DARK" check as the fragment layout, so rows match
            // the surrounding theme.
            if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
                return R.layout.forum_statistics_cardwithlist_item_dark;
            } else {
                return R.layout.forum_statistics_cardwithlist_item_light;
            }
        }

        /**
         * Header with an optional remote icon and a themed title. initCardHeader leaves imageUrl
         * unset, so the icon is hidden in that path.
         */
        public final class StatisticsHeaderCard extends CardHeader {

            public String imageUrl;

            public StatisticsHeaderCard(final Context context) {
                super(context, R.layout.forum_statistics_cardwithlist_header_info);
            }

            @Override
            public final void setupInnerViewElements(final View v) {
                if (v!=null){
                    SimpleDraweeView imgPhoto = (SimpleDraweeView) v.findViewById(R.id.card_header_ico);
                    if (imgPhoto != null) {
                        // An empty or null URL hides the icon. Otherwise Fresco loads it, passing
                        // the old controller so the drawee can reuse it, with animations not
                        // auto-played.
                        if ((!TextUtils.isEmpty(imageUrl))) {
                            try {
                                //Fresco
                                imgPhoto.setController(Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()).setAutoPlayAnimations(false)
                                        .setOldController(imgPhoto.getController()).build());
                            } catch (Exception ex) {
                                ErrorLogger.log(ex);
                            }
                        } else {
                            imgPhoto.setVisibility(View.GONE);
                        }
                    }

                    TextView title = (TextView) v.findViewById(R.id.card_header_title);
                    if (title != null) {
                        title.setText(mTitle);
                        // Title colour follows the same "DARK" theme check, read from app
                        // resources.
                        if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }
        }

        public final class StatisticsRow extends DefaultListObject {

            public String label;
            public String value;
            public int iconResId;

            public StatisticsRow(final Card card) {
                super(card);
                // Each row's click shows its full value, which the row itself may truncate; the
                // application context is used so the toast does not depend on the fragment.
                this.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public final void onItemClick(final ListObject c) {
                        StatisticsRow cc=(StatisticsRow)c;
                        Toast.makeText(appContext, cc.value, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
