package me.android.sportsland.bean;

/**
 * A club's account: the whole balance and the part that can be taken out.
 */
public class ClubAccount {
    private String balance;
    private String availableBalance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }
}
