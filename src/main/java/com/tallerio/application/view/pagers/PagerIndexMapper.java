package com.tallerio.application.view.pagers;

/**
 * Lets a pager translate its positions into content positions and step forward or back between
 * them.
 */
public interface PagerIndexMapper {

	/**
	 * Given a position in the pager, return the position of the real object at this position.
	 */
	int realPosition(int pagerPosition);

	/**
	 * Retrieve the next position in the pager.
	 */
	int nextPosition(int pagerPosition);

	/**
	 * Retrieve the previous position in the pager.
	 */
	int previousPosition(int pagerPosition);
}
