/*
 * Opens an in-memory H2 database built from the schema on the classpath, then drives TGroup
 * through a sequence and prints the result of each step. It creates the default group twice and
 * adds two groups, then lists them and looks up names. It moves a computer row between groups and
 * back, updates a description and deletes a group. Last, it reads one entry from PmSvcUtilities'
 * time-zone map and prints its id and raw offset. An in-memory H2 database lasts only while its
 * connection is open, so all repository work stays inside the try block.
 */
package examples;

import com.ibm.tpc.perf.discovery.PmSvcUtilities;
import com.syrerio.itsrm.TStorm.server.guireq.GuiListReq;
import com.syrerio.itsrm.common.Group;
import com.syrerio.itsrm.common.NameList;
import com.syrerio.itsrm.repository.TGroup;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.TimeZone;

/**
 * Example caller of the 001_com library: group repository work on an in-memory H2 database
 * loaded with the shipped schema, and a node time-zone lookup.
 */
public class RepositoryExample
{
    /**
     * The group type used for every group the example creates and lists.
     */
    private static final short SERVER_GROUP = 5;

    public static void main(String[] args) throws Exception
    {
        // NON_KEYWORDS=GROUP lets the schema use GROUP as an identifier, and INIT runs the schema
        // script when the connection opens.
        try (Connection dbc = DriverManager.getConnection("jdbc:h2:mem:example;NON_KEYWORDS=GROUP;"
            + "INIT=RUNSCRIPT FROM 'classpath:com/syrerio/itsrm/repository/schema.sql'"))
        {
            TGroup tGroup = new TGroup(dbc);
            System.out.println("default group id:       " + tGroup.createDefaultGroup("Default servers", SERVER_GROUP, "all servers", 1));
            // The same name and type again, but with id 99 instead of 1, so the two printed ids
            // show what a repeated call returns.
            System.out.println("default group id again: " + tGroup.createDefaultGroup("Default servers", SERVER_GROUP, "all servers", 99));

            tGroup.createGroup(group(2, "web"));
            tGroup.createGroup(group(3, "database"));
            System.out.println("groups of type 5:       " + java.util.Arrays.toString(tGroup.selectByType(SERVER_GROUP, -1)));

            tGroup.prepSelectNameByID();
            System.out.println("name of group 3:        " + tGroup.fetchNameByID(3));
            GuiListReq request = new GuiListReq();
            // Asks selectNames for names of type 5, the server group type.
            request.listRequested = SERVER_GROUP;
            System.out.println("selectNames:            " + list(tGroup.selectNames(request)));

            try (Statement stmt = dbc.createStatement())
            {
                // t_computer is made here, not by the schema; both rows start in group 1.
                stmt.executeUpdate("create table t_computer (computer_id integer, group_id integer)");
                stmt.executeUpdate("insert into t_computer values (10, 1), (11, 1)");
            }
            NameList computer = new NameList();
            computer.nlID = 10;
            // computer.nlID, 10, names the row given to group 2; the print after it shows both
            // rows.
            tGroup.setGroup("t_computer", "computer_id", 2, computer);
            System.out.println("computers after move:   " + computers(dbc));
            // Passes table t_computer, group 2 and default group 1; the print after it shows where
            // the rows then stand.
            tGroup.revertToDefaultGroup("t_computer", 2, 1);
            System.out.println("computers after revert: " + computers(dbc));

            // Group 2 is read back, its description changed and written with updateGroup;
            // selectByID then shows the stored value.
            Group web = tGroup.selectByID(2);
            web.setGrpDescription("front-end web servers");
            tGroup.updateGroup(web);
            System.out.println("updated description:    " + tGroup.selectByID(2).getDescription());

            tGroup.deleteById(3);
            System.out.println("after deleting 3:       " + java.util.Arrays.toString(tGroup.selectByType(SERVER_GROUP, -1)));
        }

        // The map's values are cast to TimeZone. getRawOffset is in milliseconds, so dividing by
        // 60000 gives minutes: 10800000 ms prints 180.
        TimeZone riyadh = (TimeZone) PmSvcUtilities.UNRECOGNIZED_TIMEZONES.get("Asia/Riyadh87");
        System.out.println("Asia/Riyadh87 zone:     " + riyadh.getID() + " (" + riyadh.getRawOffset() / 60000 + " minutes)");
    }

    /**
     * Builds a type-5 group with creator admin and a description formed from its name: "web" gives
     * "web servers".
     */
    private static Group group(int id, String name)
    {
        Group group = new Group();
        group.grpGroupID = id;
        group.grpCreator = "admin";
        group.setGrpName(name);
        group.setGrpDescription(name + " servers");
        group.grpType = SERVER_GROUP;
        return group;
    }

    private static String list(NameList names)
    {
        StringBuilder text = new StringBuilder();
        // Walks the list through nlNext until null, appending each node's text and a space; a null
        // list gives an empty string.
        for (; names != null; names = names.nlNext)
        {
            text.append(names).append(' ');
        }
        return text.toString().trim();
    }

    private static String computers(Connection dbc) throws Exception
    {
        StringBuilder text = new StringBuilder();
        // Rows come ordered by computer_id, each printed as "id in group n; ".
        try (Statement stmt = dbc.createStatement();
             ResultSet rs = stmt.executeQuery("select computer_id, group_id from t_computer order by computer_id"))
        {
            while (rs.next())
            {
                text.append(rs.getInt(1)).append(" in group ").append(rs.getInt(2)).append("; ");
            }
        }
        return text.toString();
    }
}
