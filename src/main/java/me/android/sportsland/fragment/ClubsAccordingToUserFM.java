/*
 * Lists the clubs belonging to the user hisID, as seen by myID, in two sections: clubs with
 * isCreated() set and all others. onCreateView sets the layout and registers for ClubListObserver
 * notifications, which onDestroy removes. exec builds and queues the request; its response splits
 * the clubs through generateLists, sets adapters on both lists and shows or hides each section or
 * the empty-state block. The request object is kept so notifyMyClubNumChanged can queue it again
 * and refresh the same lists. Item clicks read from the same two lists the adapters were built on.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MineClubAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.observer.ClubListObserver;
import me.android.sportsland.request.ClubAccordingToUserRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;

public class ClubsAccordingToUserFM extends BaseFragment implements ClubListObserver.NewClubListner {

    private String myID;
    private String hisID;
    /**
     * Controls two things: whether the title bar shows the create action and whether the empty
     * state offers the find-club link.
     */
    private boolean canCreate;
    @SView(id = R.id.ll_no_club)
    View ll_no_club;
    @SView(id = R.id.lv_mine)
    ListView lv_mine;
    @SView(id = R.id.lv_others)
    ListView lv_others;
    @SView(id = R.id.tv_find_club)
    View tv_find_club;
    @SView(id = R.id.ll_mine)
    View ll_mine;
    @SView(id = R.id.ll_other)
    View ll_other;

    /**
     * Both lists are reused and refilled in place by generateLists, so click positions index into
     * the same lists the adapters display.
     */
    List<Club> otherList = new ArrayList<Club>();
    List<Club> iCreatedList = new ArrayList<Club>();
    private ClubAccordingToUserRequest request;

    public ClubsAccordingToUserFM() {
        super();
    }

    public ClubsAccordingToUserFM(String myID, String hisID, boolean canCreate) {
        this.myID = myID;
        this.hisID = hisID;
        this.canCreate = canCreate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fm_clubs_according_to_user);
        ClubListObserver.addListener(this);
        return getContentView();
    }
    @Override
    void initViews() {
    }

    @Override
    void initEvents() {
        tv_find_club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpTo(new FoundClubFM(true));
            }
        });

        lv_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clubs in this list always open the joined club home, with the final flag set to
                // true.
                jumpTo(new ClubHome_JoinedFM(iCreatedList.get(position).getClubID(), iCreatedList.get(position).getClubName(), iCreatedList.get(position).getClubImg(), true));
            }
        });

        lv_others.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //说明未开启验证
                if(otherList.get(position).getIsAudit().equals("0")){
                    jumpTo(new ClubHome_JoinedFM(otherList.get(position).getClubID(), otherList.get(position).getClubName(), otherList.get(position).getClubImg(), true));
                }else{
                    jumpTo(new ClubInfo_NoJoinFM(lv_others, otherList.get(position)));
                }
            }
        });
    }

    @Override
    public void exec() {
        // A new request is built on each exec and stored, replacing any earlier one used by
        // notifyMyClubNumChanged.
        request = new ClubAccordingToUserRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                List<Club> list = ClubAccordingToUserRequest.parse(s);
                generateLists(list);
                lv_others.setAdapter(new MineClubAdapter(otherList, mContext));
                lv_mine.setAdapter(new MineClubAdapter(iCreatedList, mContext));
                // Both sections are hidden first so only the non-empty ones reappear below. For
                // example, with 2 created clubs and 0 others, ll_mine becomes visible and ll_other
                // stays gone.
                ll_other.setVisibility(View.GONE);
                ll_mine.setVisibility(View.GONE);
                // Only when both lists are empty does the empty-state block appear; the find-club
                // link inside it also needs canCreate.
                if (otherList.size() < 1 && iCreatedList.size() < 1) {
                    ll_no_club.setVisibility(View.VISIBLE);
                    if (canCreate) {
                        tv_find_club.setVisibility(View.VISIBLE);
                    } else {
                        tv_find_club.setVisibility(View.GONE);
                    }
                } else {
                    //说明有俱乐部
                    ll_no_club.setVisibility(View.GONE);
                    if (otherList.size() > 0) {
                        ll_other.setVisibility(View.VISIBLE);
                        lv_others.setAdapter(new MineClubAdapter(otherList, mContext));
                        CommonUtils.setListViewHeightBasedOnChildren(mContext, lv_others, 0);
                    }
                    if (iCreatedList.size() > 0) {
                        ll_mine.setVisibility(View.VISIBLE);
                        lv_mine.setAdapter(new MineClubAdapter(iCreatedList, mContext));
                        CommonUtils.setListViewHeightBasedOnChildren(mContext, lv_mine, 0);
                    }
                }
            }
        }, null, myID, hisID);
        this.mContext.mQueue.add(request);
    }

    /**
     * Clearing both lists first keeps a repeated response from adding duplicates. Order is
     * preserved within each group: [A created, B not, C created] yields iCreatedList [A, C] and
     * otherList [B].
     */
    protected void generateLists(List<Club> list) {
        iCreatedList.clear();
        otherList.clear();
        for (Club club : list) {
            if (club.isCreated()) {
                iCreatedList.add(club);
            } else {
                otherList.add(club);
            }
        }
    }

    @Override
    public String getTitle() {
        return "俱乐部";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        Action[] actions = null;
        if (canCreate) {
            ActionText create = new ActionText("创建");
            create.setActionListenner(new BaseAction.OnActionListenner() {
                @Override
                public void onAction() {
                    jumpTo(new CreateClubFM_1(myID));
                }
            });
            actions = new Action[]{title, create};
        } else {
            actions = new Action[]{new ActionLeftArrow(), title};
        }
        return actions;
    }

    @Override
    public boolean isRoot() {
        // The screen is a root and shows the bottom bar only when a user views their own clubs
        // (myID equals hisID).
        return myID.equals(hisID);
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return myID.equals(hisID);
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onDestroy() {
        ClubListObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void notifyMyClubNumChanged() {
        // If exec has not yet built a request, the notification is ignored; otherwise the stored
        // request is queued again with the same IDs.
        if (request != null) {
            mContext.mQueue.add(request);
        }
    }
}
