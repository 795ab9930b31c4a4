/*
 * Tracks the last page fetched and whether more remain; nextPage starts at 1 and returns to 1
 * after setFirstPage.
 */
package com.bm.unimpededdriverside.helper;

/**
 * 分页, 页码从1开始
 */
public class Pager {
	private final int pageSize;
	private int currentPage;
	private boolean lastPage;

	public Pager(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setFirstPage() {
		currentPage = 0;
		lastPage = false;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public int nextPage() {
		return currentPage + 1;
	}

	public String nextPageToStr() {
		return String.valueOf(nextPage());
	}

	/** 记录已取到的页, 不满一页即为最后一页 */
	public void setCurrentPage(int page, int count) {
		currentPage = page;
		// With pageSize 10, a count of 7 marks the end, while exactly 10 needs one more request to
		// find out.
		lastPage = count < pageSize;
	}
}
