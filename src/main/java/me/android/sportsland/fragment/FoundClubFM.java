/*
 * Shows a list of clubs in one of two modes fixed at construction. In discover mode it loads a
 * club list for Constants.CITY; otherwise it loads an initial club list for the user and wraps it
 * in a FoundClubData. Both modes fill the list through FoundClubListAdapter, and tapping an item
 * opens a joined-club home page or a not-joined info page depending on the club's audit flag. The
 * mode also sets the title text, the title-bar actions and the back handling. exec reads the
 * userID that initViews loads, so it depends on initViews having run first.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import me.android.sportsland.adapter.FoundClubListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.FoundClubData;
import me.android.sportsland.observer.ClubListObserver;
import me.android.sportsland.request.FoundClubListRequest;
import me.android.sportsland.request.InitClubListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;

public class FoundClubFM extends BaseFragment {

    /**
     * Tab titles used when the completion action rebuilds the main bottom tabs.
     */
    private String[] bottomTitles = {"计划", "俱乐部", "发现", "消息", "我的"};
    @SView(id = R.id.lv)
    ListView lv;
    private SharedPreferences sp;
    private String userID;
    /**
     * Only the non-discover branch assigns this; in discover mode the parsed data goes straight to
     * the adapter.
     */
    List<Club> list = new ArrayList<Club>();
    /**
     * Stays false with the no-argument constructor, which selects the initial-list mode.
     */
    private boolean fromDiscover;
    public FoundClubFM(boolean fromDiscover){
        this.fromDiscover = fromDiscover;
    }

    public FoundClubFM() {
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        Action[] result = null;
        // Discover mode gets a back arrow and the title; the other mode gets the title and a text
        // action, with no back arrow.
        if(fromDiscover)
            result = new Action[] {
                new ActionLeftArrow(),
                title,
            };
        else{
            ActionText complete = new ActionText("完成");
            complete.setActionListenner(new BaseAction.OnActionListenner() {
                @Override
                public void onAction() {
                    // Pops three pages in a row, then rebuilds the bottom tabs from bottomTitles
                    // with the main tab layout and selects the first tab.
                    backward();
                    backward();
                    backward();
                    mContext.getBottomTabs().init(bottomTitles, R.layout.tabs_fm_main);
                    mContext.getBottomTabs().select(0);
                }
            });
            result = new Action[] {
                    title,
                    complete,
            };
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_init_2);
        return getContentView();
    }

    @Override
    void initViews() {
        // Uses the same preferences file and key as FoundIndexFMv2; userID is the empty string
        // when none is stored.
        sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        userID = sp.getString("userID", "");
    }

    @Override
    void initEvents() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Club club = (Club) lv.getAdapter().getItem(position);
                // An audit flag of "0" opens the joined-club home page with its last flag set to
                // true. Any other value opens the info page, which is also given the list view.
                if(club.getIsAudit().equals("0")){
                    jumpTo(new ClubHome_JoinedFM(club.getClubID(), club.getClubName(), club.getClubImg(), true));
                } else {
                    jumpTo(new ClubInfo_NoJoinFM(lv, club));
                }
            }
        });
    }

    @Override
    public void exec() {
        if(fromDiscover){
            // Passes userID, the literal "1" and the current city, with no error listener.
            FoundClubListRequest request = new FoundClubListRequest(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    FoundClubData foundClubData = FoundClubListRequest.parse(response);
                    lv.setAdapter(new FoundClubListAdapter(mContext, userID, foundClubData));
                }
            }, null, userID,"1", Constants.CITY);
            mContext.mQueue.add(request);
        } else {
            InitClubListRequest request = new InitClubListRequest(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Builds the same FoundClubData shape that the discover branch receives, with
                    // isEnd set to true and the parsed list as its contents.
                    FoundClubData foundClubData = new FoundClubData();
                    list = InitClubListRequest.parse(response);
                    foundClubData.setIsEnd(true);
                    foundClubData.setContents(list);
                    lv.setAdapter(new FoundClubListAdapter(mContext, userID, foundClubData));
                }
            }, null, userID);
            mContext.mQueue.add(request);
        }
    }

    @Override
    public String getTitle() {
        // The title depends on the mode chosen at construction.
        return fromDiscover ? "俱乐部" : "选择俱乐部";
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
    public boolean onBackward() {
        // In discover mode, ClubListObserver listeners are told the club count may have changed
        // before normal back handling runs. In the other mode the method returns true without
        // calling super.
        if(fromDiscover){
            ClubListObserver.notifyMyClubNumChanged();
            return super.onBackward();
        } else {
            return true;
        }
    }
}
