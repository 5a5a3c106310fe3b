/*
 * Provides a search screen: entering a keyword and pressing send or Enter fires one combined
 * search whose response fills three sections (courses, clubs and users), each built by inflating
 * one row per result into its container. searchKey holds the last submitted keyword, and the three
 * "more" links pass it to their full-list screens, so they use the last search rather than the
 * text now in the field. A section is hidden when its list is null or empty, and its "more" link
 * shows only for three or more entries. The clear button empties the field and hides the sections;
 * the cancel text goes back.
 */
package me.android.sportsland.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.FoundSearchData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.SearchAllRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.Constants;

public class SearchFMv6 extends BaseFragment {
	
	@SView(id = R.id.iv_cancle)
	View iv_cancle;
	@SView(id = R.id.et)
	EditText et;
	@SView(id = R.id.tv_cancle)
	View tv_cancle;
	@SView(id = R.id.ll_course)
	View ll_course;
	@SView(id = R.id.ll_course_cells)
	LinearLayout ll_course_cells;
	@SView(id = R.id.ll_more_course)
	View ll_more_course;
	@SView(id = R.id.ll_club)
	View ll_club;
	@SView(id = R.id.ll_club_cells)
	LinearLayout ll_club_cells;
	@SView(id = R.id.ll_more_club)
	View ll_more_club;
	@SView(id = R.id.ll_coach)
	View ll_coach;
	@SView(id = R.id.ll_coach_cells)
	LinearLayout ll_coach_cells;
	@SView(id = R.id.ll_more_coach)
	View ll_more_coach;
	
	/**
	 * Passed to the search request and to every screen opened from here; null when the no-argument
	 * constructor is used.
	 */
	private String userID;
	/**
	 * Set only when a non-empty keyword is submitted; null before the first search.
	 */
	private String searchKey;
	
	public SearchFMv6() {}
	public SearchFMv6(String userID) {
		this.userID = userID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_search);
		return getContentView();
	}

	@Override
	void initViews() {
		// The field takes focus and the keyboard opens as soon as the screen is set up.
		et.requestFocus();
		mContext.showKeyboard();
	}

	@Override
	void initEvents() {
		iv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the text and hides the sections; the old rows and searchKey stay
				// until the next search replaces them.
				et.setText("");
				ll_course.setVisibility(View.GONE);
				ll_club.setVisibility(View.GONE);
				ll_coach.setVisibility(View.GONE);
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backward();
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mContext.showKeyboard();
                }
			}
		});
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
   		     @Override
   		     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
   		         // Either the IME send action or an Enter key submits the search. event can be
   		         // null for IME actions, hence the null check. Returning true consumes the action
   		         // even when the field is empty.
   		         if (actionId == EditorInfo.IME_ACTION_SEND ||
   		                 (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
   		        	 String s = et.getText().toString();
		        	 // Empty text only shows a toast; no request is sent and the previous
		        	 // searchKey is kept.
		        	 if (TextUtils.isEmpty(s)) {
		        		 Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT).show();
		        	 }else {
		        		 searchKey = s;
		        		 mContext.hideKeyboard();
		                 search(s);
		        	 }
   		             return true;
   		         }
   		         return false;
   		     }
   		 });
		ll_more_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new CourseListAllCityFM(userID, "search", searchKey));
			}
		});
		ll_more_club.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ClubFMv6(userID, "search", searchKey));
			}
		});
		ll_more_coach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new FoundNearPeopleFM(userID, "search", searchKey));
			}
		});
	}

	private void search(String s) {
		// One request returns all three result kinds; if parsing gives null, the screen is left as
		// it was.
		SearchAllRequest r = new SearchAllRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				FoundSearchData data = SearchAllRequest.parse(response);
				if (data != null) {
					final List<Course> courseList = data.getCourse();
					if (courseList == null || courseList.size() == 0) {
						ll_course.setVisibility(View.GONE);
					}else {
						ll_course.setVisibility(View.VISIBLE);
						// For example, 2 courses hide the more link, while 3 or more show it.
						if (courseList.size()<3) {
							ll_more_course.setVisibility(View.GONE);
						}else {
							ll_more_course.setVisibility(View.VISIBLE);
						}
						// Old rows are removed first, so repeated searches do not pile up.
						ll_course_cells.removeAllViews();
						for (final Course course : courseList) {
							View cell = View.inflate(mContext, R.layout.lv_search_course, null);
							SimpleDraweeView iv = (SimpleDraweeView) cell.findViewById(R.id.iv);
							TextView tv = (TextView) cell.findViewById(R.id.tv);
							View iv_exp = cell.findViewById(R.id.iv_exp);
							iv.setImageURI(Uri.parse(course.getListImg()+"!180px"));
							// The row title is the sport name looked up from the numeric sports
							// type, in brackets, followed by the course title; a non-numeric type
							// makes Integer.valueOf throw NumberFormatException.
							tv.setText("["+Constants.SPORTS_TITLES_map.get(Integer.valueOf(course.getSportsType()))+"]"+course.getCourseTitle());
							// The marker is hidden only for type "course" and shown for any other
							// type.
							if (course.getCourseType().equals("course")) {
								iv_exp.setVisibility(View.GONE);
							}else {
								iv_exp.setVisibility(View.VISIBLE);
							}
							cell.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									jumpTo(new CourseDetailFM(userID, course.getCourseID()));
								}
							});
							ll_course_cells.addView(cell);
						}
					}
					final List<Club> clubList = data.getClub();
					if (clubList == null || clubList.size() == 0) {
						ll_club.setVisibility(View.GONE);
					}else {
						ll_club.setVisibility(View.VISIBLE);
						if (clubList.size()<3) {
							ll_more_club.setVisibility(View.GONE);
						}else {
							ll_more_club.setVisibility(View.VISIBLE);
						}
						// Cleared for the same reason as the course rows, before the new club rows
						// are added.
						ll_club_cells.removeAllViews();
						for (final Club club : clubList) {
							View cell = View.inflate(mContext, R.layout.lv_search_club, null);
							SimpleDraweeView iv = (SimpleDraweeView) ViewHolder.get(cell, R.id.iv);
							TextView tv_club_name = (TextView) ViewHolder.get(cell, R.id.tv_club_name);
							TextView tv_member = (TextView) ViewHolder.get(cell, R.id.tv_member);
							TextView tv_sport = (TextView) ViewHolder.get(cell, R.id.tv_sport);
							View iv_cert = ViewHolder.get(cell, R.id.iv_cert);
							iv.setImageURI(Uri.parse(club.getClubImg()+"!180px"));
							// The certification mark is shown only for verified clubs.
							if (club.isClubIsVerify()) {
								iv_cert.setVisibility(View.VISIBLE);
							}else {
								iv_cert.setVisibility(View.GONE);
							}
							tv_club_name.setText(club.getClubName()+"俱乐部");
							tv_member.setText(club.getUserCount()+"");
							tv_sport.setText(Constants.SPORTS_TITLES_map.get(Integer.valueOf(club.getClubType())));
							cell.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Club and user rows open their screens through mContext.add,
									// while course rows and the more links use jumpTo.
									mContext.add(new ClubDetailFMv4_(userID, club.getClubID(), false, null, null));
								}
							});
							ll_club_cells.addView(cell);
						}
					}
					final List<UserInfoOfSL> trainerList = data.getUser();
					if (trainerList == null || trainerList.size() == 0) {
						ll_coach.setVisibility(View.GONE);
					}else {
						ll_coach.setVisibility(View.VISIBLE);
						if (trainerList.size()<3) {
							ll_more_coach.setVisibility(View.GONE);
						}else {
							ll_more_coach.setVisibility(View.VISIBLE);
						}
						ll_coach_cells.removeAllViews();
						for (final UserInfoOfSL coach : trainerList) {
							View cell = View.inflate(mContext, R.layout.lv_search_user, null);
							SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(cell, R.id.civ);
							TextView tv_name = (TextView) ViewHolder.get(cell, R.id.tv_name);
							TextView tv_sports = (TextView) ViewHolder.get(cell, R.id.tv_sports);
							ImageView iv_gender = (ImageView) ViewHolder.get(cell, R.id.iv_gender);
							View iv_coach = ViewHolder.get(cell, R.id.iv_coach);
							civ.setImageURI(Uri.parse(coach.getUserImg()));
							tv_name.setText(coach.getUserName());
							// The coach badge shows when the user is verified or their verify
							// field is "trainer"; INVISIBLE keeps the badge's space in the row.
							if (!coach.isVerify() && !"trainer".equals(coach.getUserVerify())) {
								iv_coach.setVisibility(View.INVISIBLE);
							}else {
								iv_coach.setVisibility(View.VISIBLE);
							}
							ArrayList<String> sportsItem = coach.getSportsItem();
							// Joins the sport names, each followed by a separator: items "1" and
							// "2" give "A、B、", and the last character is then dropped to give
							// "A、B".
							StringBuilder des = new StringBuilder("");
							if (sportsItem != null) {
								for (String s : sportsItem) {
									des.append(Constants.SPORTS_TITLES_map.get(Integer.parseInt(s))+"、");
								}
							}
							// With no items the builder stays empty and nothing is removed.
							if (des.length()>1) {
								des.deleteCharAt(des.length()-1);
							}
							tv_sports.setText(des.toString());
							// "0" selects the male icon; any other value, including null, selects
							// the female one.
							if ("0".equals(coach.getUserSex())) {
								iv_gender.setImageResource(R.drawable.gender_man);
							}else {
								iv_gender.setImageResource(R.drawable.gender_women);
							}
							cell.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mContext.add(new UserInfoFMv6(userID, coach.getUserID(), false, null, null));
								}
							});
							ll_coach_cells.addView(cell);
						}
					}
				}
			}
		}, null, userID, s);
		mContext.mQueue.add(r);
	}

	/**
	 * Does nothing, because searches start only from the keyboard action.
	 */
	@Override
	public void exec() {
		
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	/**
	 * The screen hides the title bar and, below, the bottom bar, and it is not a root page.
	 */
	@Override
	public boolean showTitle() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public Action[] getActions() {
		return null;
	}

}
