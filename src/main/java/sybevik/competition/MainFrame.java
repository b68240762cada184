package sybevik.competition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import sybevik.Maze;
import sybevik.MazeType;
import sybevik.Status;
import sybevik.VirtualBot;
import sybevik.batch.BatchTester;
import sybevik.developer.MazePanel;

/**
 * The competition window: several strategies race in one generated maze, and are ranked.
 */
public class MainFrame extends JFrame {

	/** The colours of the bots, in the order given. */
	private static final Color[] COLORS = { Color.RED, Color.BLUE, new Color(0, 150, 150), new Color(140, 0, 200),
			new Color(150, 90, 0), Color.GRAY };

	/** The bots, in the order given; ranked once all have ended. */
	private final List<VirtualBot> bots = new ArrayList<>();

	/** Each bot's colour. */
	private final Map<VirtualBot, Color> colors = new LinkedHashMap<>();

	/** Repaints the maze and the table while the bots run. */
	private final Timer timer = new Timer(100, e -> repaint());

	/** The table of the bots: name, status and ticks. */
	private final AbstractTableModel model = new AbstractTableModel() {
		private final String[] columns = { "Bot", "Status", "Ticks" };

		public int getRowCount() {
			return bots.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		public Object getValueAt(int row, int column) {
			VirtualBot bot = bots.get(row);
			return column == 0 ? bot.getBotName() : column == 1 ? bot.getStatus().getLabel() : bot.getTicks();
		}
	};

	/**
	 * Parses the arguments from index 1 (<code>-b CLASS</code>, repeatable; <code>-s SEED</code>;
	 * <code>-m CODE</code>), loads the bots into the generated maze and shows the window. A bad
	 * argument or a class that can't be loaded is reported in one line, and no window is shown.
	 */
	public MainFrame(String[] args) {
		super("Maze Competition");
		List<String> classes = new ArrayList<>();
		MazeType type = MazeType.AUTOMATIC;
		long seed = 0;
		for (int i = 1; i < args.length; i += 2) {
			String option = args[i].toLowerCase();
			if (!option.equals("-b") && !option.equals("-s") && !option.equals("-m")) {
				System.out.println("Unrecognized parameter: \"" + args[i] + "\"");
				return;
			}
			if (i + 1 >= args.length) {
				System.out.println("Missing value for \"" + args[i] + "\".");
				return;
			}
			String value = args[i + 1];
			if (option.equals("-b")) {
				classes.add(value);
			} else if (option.equals("-s")) {
				try {
					seed = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					System.out.println("Bad seed: \"" + value + "\".");
					return;
				}
			} else if ((type = MazeType.fromCode(value)) == null) {
				System.out.println("Unknown maze type: \"" + value + "\".");
				return;
			}
		}
		if (classes.isEmpty()) {
			System.out.println("No strategy given: add -b CLASS.");
			return;
		}
		Maze maze = new Maze();
		maze.generate(type, seed);
		for (String name : classes) {
			try {
				VirtualBot bot = new VirtualBot(maze, name, System.out);
				colors.put(bot, COLORS[bots.size() % COLORS.length]);
				bots.add(bot);
			} catch (Exception e) {
				System.out.println("Cannot load strategy \"" + name + "\".");
				return;
			}
		}
		MazePanel panel = new MazePanel(maze);
		panel.setName("panel");
		panel.setBots(colors);
		JTable table = new JTable(model);
		table.setName("table");
		table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
					boolean focused, int row, int column) {
				Component cell = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
				cell.setForeground(colors.get(bots.get(row)));
				return cell;
			}
		});
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(360, 0));
		JButton start = new JButton("Start");
		start.setName("start");
		start.addActionListener(e -> {
			start.setEnabled(false);
			race();
		});
		add(panel, BorderLayout.CENTER);
		add(scroll, BorderLayout.EAST);
		add(start, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
	}

	/**
	 * Starts all the bots at once, stops each still running after the time limit, and ranks them
	 * once all have ended.
	 */
	private void race() {
		for (VirtualBot bot : bots) {
			bot.start();
		}
		timer.start();
		Thread referee = new Thread(() -> {
			long end = System.currentTimeMillis() + BatchTester.TIME_LIMIT;
			try {
				for (VirtualBot bot : bots) {
					bot.join(Math.max(1, end - System.currentTimeMillis()));
				}
			} catch (InterruptedException e) {
				return;
			}
			SwingUtilities.invokeLater(this::rank);
		});
		referee.setDaemon(true);
		referee.start();
	}

	/**
	 * Ranks the bots: those that found the goal first, fewest ticks first, then the others.
	 */
	private void rank() {
		timer.stop();
		bots.sort(Comparator.comparing((VirtualBot bot) -> bot.getStatus() != Status.FOUNDGOAL)
				.thenComparingInt(bot -> bot.getStatus() == Status.FOUNDGOAL ? bot.getTicks() : 0));
		model.fireTableDataChanged();
		repaint();
	}
}
