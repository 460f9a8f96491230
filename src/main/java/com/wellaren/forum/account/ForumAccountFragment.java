/*
 * Shows a forum module's account page as two cards: one with account actions (sign in, sign up,
 * messages, conversations, profile, sign out) and one with forum actions (people, statistics).
 * When the fragment's activity is created, the module info is looked up and an AccountLoadTask
 * starts. Off the UI thread, the task loads the forum config and, if needed, signs in with stored
 * credentials. When it finishes, both card lists are rebuilt from the account state, the cards are
 * shown and the progress bar fades out. The refresh menu item and certain activity results rerun
 * the same task, and the options menu can hand a search query to a separate search activity.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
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

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;
import com.wellaren.model.forum.ForumModuleInfo;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the two account cards and their loading task, and listens to the action-bar
 * search view.
 */
public final class ForumAccountFragment extends BaseFragment
		implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	protected ApplicationContext appContext;
	/**
	 * Module info for moduleId, read in onActivityCreated; the tasks, card lists and click
	 * handlers all read and change it through this shared reference.
	 */
	private ForumModuleInfo account;
	/**
	 * Stays null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after handing off
	 * a query.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;
	protected long moduleId;
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Most recent load; onOptionsItemSelected checks it so a refresh does not start a second load
	 * while one is running.
	 */
	private AccountLoadTask loadTask;
	
	/**
	 * Turns on the options menu and keeps the application context; the later callbacks all reach
	 * managers, config and credentials through it.
	 */
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}
	
	/**
	 * Chooses the dark layout only when PrimaryBgColor equals "DARK" exactly; any other value,
	 * including other letter cases, gets the light layout.
	 */
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_account_dark, null);
		}
		return inflater.inflate(R.layout.forum_account_light, null);
	}
	
	/**
	 * Needs the "ARG_MODULE_ID" argument; getArguments() must not be null here. The cards are
	 * looked up on the activity and hidden until the first load has finished and filled them.
	 */
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		account = appContext.forumManager.getForumModule(moduleId);
		accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		accountCard.setVisibility(View.GONE);
		forumCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		loadTask = new AccountLoadTask();
		loadTask.execute(new Void[0]);
	}
	
	/**
	 * Shows search only if the account can search or is signed in, and only when hosted by
	 * MainActivity; otherwise the item is hidden. The refresh and search icons are recoloured only
	 * in the visible-search branch.
	 */
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		try {
			//Refresh Button
			MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
			
			//Search Button
			this.searchItem = menu.findItem(R.id.menu_search);
			if ((this.account.canSearch() || this.account.isSignedIn()) && (getActivity() instanceof MainActivity)) {
				this.searchItem.setVisible(true);
				this.searchView = (SearchView) this.searchItem.getActionView();
				// An inner catch, so a failure while setting up the search view is logged and the
				// icon tinting below still runs.
				try {
					this.searchView.setIconifiedByDefault(true);
					this.searchView.setQueryHint(getString(R.string.search_hint));
					SearchManager manager = (SearchManager) this.appContext.getSystemService(Context.SEARCH_SERVICE);
					// When the search service is missing, the view keeps working without
					// searchable info, and submits still reach onQueryTextSubmit through the
					// listener.
					if (manager != null) {
						SearchableInfo info = manager.getSearchableInfo(getActivity().getComponentName());
						this.searchView.setSearchableInfo(info);
					}
					this.searchView.setOnQueryTextListener(this);
					this.searchView.setOnCloseListener(this);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}

				// Color.parseColor throws on a malformed colour string; the outer catch logs it
				// and the icons keep their inflated look.
				int color = Color.parseColor(appContext.configManager.appConfig.ActionBarBgColor);
				int foreColor = ColorUtils.getContrastColor(color);
				// If getContrastColor returns Color.WHITE the icons are drawn white; any other
				// value gives the black icons.
				if (foreColor == Color.WHITE) {
					refreshMenu.setIcon(R.drawable.ic_refresh_white_24dp);
					this.searchItem.setIcon(R.drawable.ic_search_white_24dp);
					
				} else {
					refreshMenu.setIcon(R.drawable.ic_refresh_black_24dp);
					this.searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				this.searchItem.setVisible(false);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Every item still goes on to the superclass, so refresh is not marked handled here.
	 */
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_refresh :{
				// Example: after a tap starts a load, a second tap while its status is not
				// FINISHED does nothing; once it finishes, the next tap starts a new task.
				if ((loadTask == null) || (loadTask.status == BaseTask.Status.FINISHED)) {
					loadTask = new AccountLoadTask();
					loadTask.execute(new Void[0]);
				}
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Request code 111 reloads the account so the cards reflect a changed sign-in state; other
	 * codes only reach the superclass.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111) {
			loadTask = new AccountLoadTask();
			this.loadTask.execute(new Void[0]);
		}
	}
	
	/**
	 * Returning false leaves the search view's default close behaviour in place.
	 */
	public final boolean onClose() {
		return false;
	}
	
	/**
	 * Opens the search activity with the module id and query, then collapses the search item.
	 * Returning true tells the search view the submit is handled.
	 */
	public final boolean onQueryTextSubmit(String query) {
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(intent);
		this.searchItem.collapseActionView();
		return true;
	}
	
	/**
	 * Returning false lets the search view handle text changes itself.
	 */
	public final boolean onQueryTextChange(String query) {
		return false;
	}
	
	/**
	 * Hides the progress bar once its fade-out ends. Without this, the bar would come back fully
	 * visible when the animation finished, because the fade does not persist after it ends.
	 */
	final class HideProgressListener implements Animation.AnimationListener {
		private ProgressBar progressBar;
		public HideProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationEnd(Animation animation) {
			this.progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads config and user off the UI thread, then rebuilds both cards on it. A new instance is
	 * created for each run.
	 */
	private final class AccountLoadTask extends BaseTask {
		private AccountLoadTask() {}
		
		@Override
		protected final Object doInBackground() {
			return loadAccount();
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			// The task can finish after the fragment is detached; getString and getActivity inside
			// the card builders need an attached fragment.
			if (ForumAccountFragment.this.isAdded()) {
				// Fresh card lists are built each time so their items match the account state as
				// it is now, e.g. signed in after a successful sign-in.
				AccountCardList accountCardList = new AccountCardList(appContext);
				accountCardList.init();
				// The first load attaches the card; later loads replace it in the same view.
				if (accountCard.getCard() == null) {
					accountCard.setCard(accountCardList);
				} else {
					accountCard.replaceCard(accountCardList);
				}
				// The cards stay hidden from onActivityCreated until this first
				// load completes.
				accountCard.setVisibility(View.VISIBLE);
				
				ForumCardList forumCardList = new ForumCardList(appContext);
				forumCardList.init();
				if (forumCard.getCard() == null) {
					forumCard.setCard(forumCardList);
				} else {
					forumCard.replaceCard(forumCardList);
				}
				forumCard.setVisibility(View.VISIBLE);

				try {
					// getView() is null once the fragment's view is gone; then the bar is left as
					// it is.
					if (getView() != null) {
						ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
						Animation animation = AnimationUtils.loadAnimation(ForumAccountFragment.this.getActivity(), R.anim.fade_out_fast);
						animation.setAnimationListener(new HideProgressListener(progressBar));
						progressBar.startAnimation(animation);
					}
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			try {
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		@Override
		protected final void onCancelled() {}
		
		/**
		 * Order matters: the config is loaded first, and signIn runs only when there is no user
		 * and no session, before loadUser. Example: with a saved session and no user, sign-in is
		 * skipped and only loadUser runs. Any exception is logged and the method returns false.
		 */
		private Boolean loadAccount() {
			Boolean success = false;
			try {
				if (account.forumConfig == null) {
					appContext.forumManager.loadForumConfig(moduleId);
				}

				//SignIn
				if (account.user == null) {
					if (!appContext.forumManager.hasSession()) {
						String username = appContext.credentialStore.getUsername(account);
						String password = appContext.credentialStore.getPassword(account);
						appContext.forumManager.signIn(username, password);
					}
					appContext.forumManager.loadUser(moduleId);
				}
				success = true;
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			return success;
		}
	}
	
	/**
	 * Account card; its rows depend on sign-in state and the forum config.
	 */
	public final class AccountCardList extends CardWithList {
		private List<ListObject> items;

		public AccountCardList(Context context) {
			super(context);
		}

		/**
		 * Uses the user's name and avatar only when signed in with a non-empty user name;
		 * otherwise the header shows the generic "account" title and no image URL, so the default
		 * avatar is drawn.
		 */
		protected final CardHeader initCardHeader() {
			AccountHeaderCard header = new AccountHeaderCard(this.mContext);
			if (account.isSignedIn() && (!TextUtils.isEmpty(account.user.userName))) {
				header.mTitle = account.user.userName;
				header.imageUrl = account.user.avatarUrl;
			} else {
				header.mTitle = getString(R.string.account);
			}
			return header;
		}

		/**
		 * With no empty view, a card without rows shows just its header.
		 */
		protected final void initCard() {
			setUseEmptyView(false);
		}

		/**
		 * Rows appear in a fixed order. Example: signed out with signUpEnabled "1" gives Sign in,
		 * Sign up; signed in with messages and conversations gives Messages, Conversations,
		 * Profile, Sign out.
		 */
		protected final List<ListObject> initChildren() {
			items = new ArrayList<ListObject>();
			if (!account.isSignedIn()) {
				AccountListItem menuItem = new AccountListItem(this);
				menuItem.title = getString(R.string.sign_in);
				menuItem.action = "SIGNIN";
				menuItem.iconRes = R.drawable.ic_person_grey600_18dp;
				this.items.add(menuItem);
			}
			// Sign-up needs a loaded config whose signUpEnabled is exactly "1"; a null config or
			// null flag hides it.
			if ((!account.isSignedIn()) && (account.forumConfig != null && account.forumConfig.signUpEnabled != null
					&& account.forumConfig.signUpEnabled.equals("1"))) {
				AccountListItem signupMenuItem = new AccountListItem(this);
				signupMenuItem.title = getString(R.string.sign_up);
				signupMenuItem.action = "SIGNUP";
				signupMenuItem.iconRes = R.drawable.ic_person_grey600_18dp;
				this.items.add(signupMenuItem);
			}
			if ((account.isSignedIn()) && (account.hasMessages())) {
				AccountListItem messageMenuItem = new AccountListItem(this);
				messageMenuItem.title = getString(R.string.messages);
				messageMenuItem.action = "MESSAGE";
				messageMenuItem.iconRes = R.drawable.ic_message_grey600_18dp;
				this.items.add(messageMenuItem);
			}
			if ((account.isSignedIn()) && (account.hasConversations())) {
				AccountListItem conversationMenuItem = new AccountListItem(this);
				conversationMenuItem.title = getString(R.string.conversations);
				conversationMenuItem.action = "CONVERSATION";
				conversationMenuItem.iconRes = R.drawable.ic_message_grey600_18dp;
				this.items.add(conversationMenuItem);
			}
			if (account.isSignedIn()) {
				AccountListItem profileMenuItem = new AccountListItem(this);
				profileMenuItem.title = getString(R.string.profile);
				profileMenuItem.action = "PROFILE";
				profileMenuItem.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				this.items.add(profileMenuItem);
			}
			if (account.isSignedIn()) {
				AccountListItem logoutMenuItem = new AccountListItem(this);
				logoutMenuItem.title = getString(R.string.sign_out);
				logoutMenuItem.action = "SIGNOUT";
				logoutMenuItem.iconRes = R.drawable.ic_person_grey600_18dp;
				this.items.add(logoutMenuItem);
			}
			return this.items;
		}

		/**
		 * Fills a row from the item; the icon gets a fixed blue tint at alpha 200 of 255, so the
		 * row's own icon colours are not used.
		 */
		public final View setupChildView(ListObject cardObject, View convertView) {
			TextView label = (TextView) convertView.findViewById(R.id.row_label);
			TextView value = (TextView) convertView.findViewById(R.id.row_value);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			AccountListItem description = (AccountListItem) cardObject;
			label.setText(description.title);
			value.setText(description.subtitle);
			icon.setImageResource(description.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		/**
		 * The same theme choice as onCreateView, so rows match the page background.
		 */
		public final int getChildLayoutId() {
			if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			}
			return R.layout.forum_account_cardwithlist_item_light;
		}

		/**
		 * Header that shows an avatar and a title coloured for the theme.
		 */
		public final class AccountHeaderCard extends CardHeader {
			public String imageUrl;
			
			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			/**
			 * Uses the themed default avatar when imageUrl is empty and the URL otherwise. Passing
			 * the old controller lets the drawee reuse it; animations do not start on their own.
			 */
			public final void setupInnerViewElements(View view) {
				if (view != null) {
					//Icon
					SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (icon != null) {
						try {
							if (TextUtils.isEmpty(imageUrl)) {
								if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
									icon.setController(Fresco.newDraweeControllerBuilder()
												.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build())
											.setAutoPlayAnimations(false).setOldController(icon.getController())
										.build());
								} else {
									icon.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build())
											.setAutoPlayAnimations(false).setOldController(icon.getController())
											.build());
								}
							} else {
								icon.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build())
										.setAutoPlayAnimations(false).setOldController(icon.getController())
									.build());
							}
						} catch (Exception e) {
							ErrorLogger.log(e);
						}
					}
					
					//Title
					TextView title = (TextView) view.findViewById(R.id.card_header_title);
					if (title != null) {
						title.setText(this.mTitle);
						if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}
		}
		
		/**
		 * Account row; action picks what a tap does.
		 */
		public final class AccountListItem extends DefaultListObject {
			public String title;
			public String subtitle;
			public int iconRes;
			public String action;
			
			public AccountListItem(Card parent) {
				super(parent);
				setOnItemClickListener(new OnItemClickListener() {
					// The cast holds because only AccountListItem rows are added to this card.
					public void onItemClick(ListObject card) {
						AccountListItem parentCard = (AccountListItem) card;
						// Dispatches on the action string, which must match the values assigned in
						// initChildren().
						if (parentCard.action.equals("MESSAGE")) {
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (parentCard.action.equals("CONVERSATION")) {
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (parentCard.action.equals("SETTINGS")) {
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (parentCard.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (parentCard.action.equals("PROFILE")) {
							// Checked again because sign-out clears account.user without
							// rebuilding the list, so a Profile row can still be tapped
							// afterwards.
							if (account.isSignedIn()) {
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", account.user.userName);
								intent.putExtra("ARG_USER_ID", account.user.userId);
								appContext.startActivity(intent);
							}
						} else if (parentCard.action.equals("SIGNIN")) {
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started through the activity, so the result goes to the activity's
							// onActivityResult with code 3.
							ForumAccountFragment.this.getActivity().startActivityForResult(intent, 3);
						} else if (parentCard.action.equals("SIGNUP")) {
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							ForumAccountFragment.this.getActivity().startActivityForResult(intent, 7);
						} else if (parentCard.action.equals("SIGNOUT")) {
							// Asks first; "yes" clears the in-memory user and the stored
							// credentials, starts the server logout in the background, then
							// refreshes the navigation. The cast assumes the host is MainActivity.
							new AlertDialog.Builder(getActivity())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setMessage(getString(R.string.sign_out_prompt))
							    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int which) {
							        	account.user = null;
							    		appContext.credentialStore.setUsername(account, null);
							    		appContext.credentialStore.setPassword(account, null);
							    		LogoutTask logoutTask = new LogoutTask();
							    		logoutTask.execute(new Void[0]);
							    		((MainActivity) getActivity()).refreshNavigation();
							        }
							     })
							    .setNegativeButton(getString(R.string.no), null)
							    .show();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Signs out of the module off the UI thread, then drops the forum manager's session and
	 * cookies whatever the sign-out call returns.
	 */
	private final class LogoutTask extends BaseTask {
		private boolean loaded;

		private LogoutTask() {}
		
		@Override
		protected final Object doInBackground() {
			//Logout
			this.loaded = appContext.forumManager.signOut(moduleId);
			appContext.forumManager.session = null;
			appContext.forumManager.cookies = null;
			return null;
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			try {
				isAdded();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		@Override
		protected final void onPreExecute() {}
		@Override
		protected final void onCancelled() {}

	}
	
	/**
	 * Forum card with People and Statistics rows; its header has a fixed title.
	 */
	public final class ForumCardList extends CardWithList {
		private List<ListObject> items;

		public ForumCardList(Context context) {
			super(context);
		}

		/**
		 * No imageUrl is set here, so the header icon is hidden.
		 */
		protected final CardHeader initCardHeader() {
			ForumHeaderCard header = new ForumHeaderCard(this.mContext);
			header.mTitle = getString(R.string.forum);
			return header;
		}

		protected final void initCard() {
			setUseEmptyView(false);
		}

		/**
		 * Statistics is always added; People comes first when the config is loaded, the account is
		 * not restricted, and peopleEnabled is "1" or the user is signed in.
		 */
		protected final List<ListObject> initChildren() {
			items = new ArrayList<ListObject>();

			//Show People
			boolean showPeople = false;
			// Example: config loaded, not restricted, peopleEnabled "0", signed out gives
			// Statistics only; signing in adds People. A null config always gives Statistics only.
			if ((account.forumConfig != null) && (!account.isRestricted())) {
				if (((account.forumConfig.peopleEnabled != null) && (account.forumConfig.peopleEnabled.equals("1")))
						|| account.isSignedIn()) {
					showPeople = true;
				}
			}
			if (showPeople) {
				ForumListItem menuItem = new ForumListItem(this);
				menuItem.title = getString(R.string.people);
				menuItem.action = "PEOPLE";
				menuItem.iconRes = R.drawable.ic_group_grey600_48dp;
				this.items.add(menuItem);
			}

			//Stat Menu
			ForumListItem forumMenuItem = new ForumListItem(this);
			forumMenuItem.title = getString(R.string.statistics);
			forumMenuItem.action = "STATISTICS";
			forumMenuItem.iconRes = R.drawable.ic_view_list_grey600_18dp;
			this.items.add(forumMenuItem);

			return this.items;
		}

		/**
		 * Same row binding and tint as the account card.
		 */
		public final View setupChildView(ListObject cardObject, View convertView) {
			TextView label = (TextView) convertView.findViewById(R.id.row_label);
			TextView value = (TextView) convertView.findViewById(R.id.row_value);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			ForumListItem description = (ForumListItem) cardObject;
			label.setText(description.title);
			value.setText(description.subtitle);
			icon.setImageResource(description.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		/**
		 * Shares the account card's row layouts.
		 */
		public final int getChildLayoutId() {
			if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			}
			return R.layout.forum_account_cardwithlist_item_light;
		}

		public final class ForumHeaderCard extends CardHeader {
			public String imageUrl;
			
			public ForumHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			/**
			 * Unlike the account header, an empty imageUrl hides the icon instead of showing a
			 * default avatar.
			 */
			public final void setupInnerViewElements(View view) {
				if (view != null) {
					//Icon
					SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (icon != null) {
						if (TextUtils.isEmpty(imageUrl)) {
							icon.setVisibility(View.GONE);
						} else {
							try {
								icon.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build())
										.setAutoPlayAnimations(false).setOldController(icon.getController())
										.build());
							} catch (Exception e) {
								ErrorLogger.log(e);
							}
						}
					}
					
					//Title
					TextView title = (TextView) view.findViewById(R.id.card_header_title);
					if (title != null) {
						title.setText(this.mTitle);
						if (appContext.configManager.appConfig.PrimaryBgColor.equals("DARK")) {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}
		}
		
		/**
		 * Forum row; taps start the statistics or people activity for this module.
		 */
		public final class ForumListItem extends DefaultListObject {
			public String title;
			public String subtitle;
			public int iconRes;
			public String action;
			
			public ForumListItem(Card parent) {
				super(parent);
				setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(ListObject card) {
						ForumListItem parentCard = (ForumListItem) card;
							if (parentCard.action.equals("STATISTICS")) {
								Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								appContext.startActivity(intent);
							} else if (parentCard.action.equals("PEOPLE")) {
								Intent intent = new Intent(appContext, ForumPeopleActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								appContext.startActivity(intent);
							}
					}
				});
			}
		}
	}
}
