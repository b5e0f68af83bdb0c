package com.data.sharing.copymydata.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one transfer as the screens see it; it travels in the TRANSFER_UPDATED broadcast.
 */
public class TransferStatus implements Parcelable {

    public enum Direction {
        Receive, Send
    }

    public enum State {
        Connecting, Transferring, Failed, Succeeded
    }

    private int mId;
    private Direction mDirection;
    private State mState = State.Connecting;
    private String mProcess;
    private int mProgress;
    private long mBytesTransferred;
    private long mBytesTotal;
    private int mTotalItems;

    TransferStatus(Direction direction, String process) {
        mDirection = direction;
        mProcess = process;
    }

    TransferStatus(TransferStatus status) {
        mId = status.mId;
        mDirection = status.mDirection;
        mState = status.mState;
        mProcess = status.mProcess;
        mProgress = status.mProgress;
        mBytesTransferred = status.mBytesTransferred;
        mBytesTotal = status.mBytesTotal;
        mTotalItems = status.mTotalItems;
    }

    private TransferStatus(Parcel in) {
        mId = in.readInt();
        mDirection = Direction.valueOf(in.readString());
        mState = State.valueOf(in.readString());
        mProcess = in.readString();
        mProgress = in.readInt();
        mBytesTransferred = in.readLong();
        mBytesTotal = in.readLong();
        mTotalItems = in.readInt();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public Direction getDirection() {
        return mDirection;
    }

    public State getState() {
        return mState;
    }

    void setState(State state) {
        mState = state;
    }

    public String getProcess() {
        return mProcess;
    }

    public void setProcess(String process) {
        mProcess = process;
    }

    /**
     * Percent of the bytes done, 0 to 100.
     */
    public int getProgress() {
        return mProgress;
    }

    public long getBytesTransferred() {
        return mBytesTransferred;
    }

    void setBytesTransferred(long bytesTransferred) {
        mBytesTransferred = bytesTransferred;
        mProgress = mBytesTotal == 0 ? 0 : (int) (100 * bytesTransferred / mBytesTotal);
    }

    public long getBytesTotal() {
        return mBytesTotal;
    }

    void setBytesTotal(long bytesTotal) {
        mBytesTotal = bytesTotal;
    }

    public int getTotalItems() {
        return mTotalItems;
    }

    void setTotalItems(int totalItems) {
        mTotalItems = totalItems;
    }

    public boolean isFinished() {
        return mState == State.Succeeded || mState == State.Failed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeString(mDirection.name());
        out.writeString(mState.name());
        out.writeString(mProcess);
        out.writeInt(mProgress);
        out.writeLong(mBytesTransferred);
        out.writeLong(mBytesTotal);
        out.writeInt(mTotalItems);
    }

    public static final Creator<TransferStatus> CREATOR = new Creator<TransferStatus>() {
        @Override
        public TransferStatus createFromParcel(Parcel in) {
            return new TransferStatus(in);
        }

        @Override
        public TransferStatus[] newArray(int size) {
            return new TransferStatus[size];
        }
    };
}
