package testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.page.BasePage;
import com.elmetia.widget.ControllerManager;

/** What the panel shows: its current page and that page's views and lists. */
public final class Panel {

	public static BasePage page() {
		ControllerManager pages = PanelLauncher.getTabHost();
		// Null until the panel has a tab host.
		return pages == null ? null : pages.getCurrent();
	}

	public static ListView list(int id) {
		return (ListView) view(id);
	}

	public static View view(int id) {
		BasePage page = page();
		// Null rather than an exception when there is no page or no content yet, so callers can
		// poll.
		return page == null || page.getContentView() == null ? null : page.getContentView().findViewById(id);
	}

	/** The cells in the list (footers and headers left out); -1 before it has any. */
	public static int rows(int id) {
		// A missing view and a view with no adapter both give -1.
		GameListAdapter cells = view(id) == null ? null : GameListAdapter.from((AdapterView<?>) view(id));
		return cells == null ? -1 : cells.getCount();
	}

	public static String text(View root, int id) {
		// The view must exist and be a TextView, or this throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
