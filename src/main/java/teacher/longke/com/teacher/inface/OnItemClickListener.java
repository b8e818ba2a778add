package teacher.longke.com.teacher.inface;

/**
 * Row click callback used by the RecyclerView adapters; position is the clicked row.
 */
public interface OnItemClickListener {
    /**
     * WatchVideoAdapter passes the adapter position, which may be -1.
     */
    void onItemClick(int position);
}
