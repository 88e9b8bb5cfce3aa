/*
 * Holds constant tables of image resource paths as interface fields. MENU_ICONS and FILE_ICONS are
 * plain path lists, while SPRITE_REGIONS alternates a path with a comma-separated string of four
 * numbers, so its entries come in pairs.
 */
package unnamed;

/**
 * Declares static resource set for a collection of icon resource.
 */
public interface IconResources {

	/**
	 * List of the icons.
	 */
	static final String[] MENU_ICONS = { 
		"/igroup.png", "/iread.png", "/mrs.imrs.png",
		"/iconf.png", "/ihelp.png", "/alert.png",
		"/idownload.png", "/iupload.png", "/mrs.itran.png" };
		
	/**
	 * Holds 24 paths, each beginning with a slash; inserting an entry shifts the index of every
	 * later one.
	 */
	static final String[] FILE_ICONS = { 
		"/ifold.png", "/ifolder.png", "/ifunc.png", "/itree.png", 
		"/user.png", "/pass.png", "/d.png", "/u.png",
		"/attach.png", "/accept.png", "/mail.png", "/pdf.png",
		"/ppt.png", "/doc.png", "/xls.png", "/picture.png",
		"/rtf.png", "/txt.png", "/q.png", "/rocket.png",
		"/ma.png", "/ma1.png", "/ok.png", "/ma2.png" };

	/**
	 * Sprite regions.
	 */
	static final String[] SPRITE_REGIONS = {
		"/arrow.png",   "480, 1, 14,14",
		"/sbb.png",    "480, 16,6, 6",
		"/tf.png",   "496, 0, 16,15",
		"/tf_h.png",   "496, 16,16,15",
		"/bb.png", "514, 0, 6, 28",
		"/g.png", "522,0, 30, 11",
		"/gb.png", "522, 16, 30, 11",
		"/tb.png", "554,0,3,22",
		"/chk.png", "560, 0, 64,16",
		"/rb.png", "561, 17, 62, 14",
		"/tab.png", "625, 0, 31, 23",
		"/tab_d.png", "657, 0, 31, 23",
		"/tab_s.png", "690, 0, 31, 23",
		"/login.png", "725,0, 74, 19"
	};
	
}
