/*
 * Describes one check-in entry of a bought course: its index, date text, a future-class label, and
 * whether checking in is open now.
 */
package me.android.sportsland.bean;

/*
返回签到的相关内容：
checkInfo        List<CourseCheckInfo>        签到相关信息
    CourseCheckInfo
        index        int        当前是第几次签到
        checkDate        String        签到时间
        futureClass        String        第几次括课
        canCheckNow        boolean        true可以签到，false不可以签到
 */
public class CourseCheckInfo {
    /**
     * Defaults to 0 when unset, so a missing index reads as 0.
     */
    private int index;
    private String checkDate;
    private String futureClass;
    /**
     * The explicit false matches the boolean default, so check-in stays closed unless
     * setCanCheckNow(true) is called.
     */
    private boolean canCheckNow = false;

    public boolean isCanCheckNow() {
        return canCheckNow;
    }

    public void setCanCheckNow(boolean canCheckNow) {
        this.canCheckNow = canCheckNow;
    }

    public String getFutureClass() {
        return futureClass;
    }

    public void setFutureClass(String futureClass) {
        this.futureClass = futureClass;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }
}
