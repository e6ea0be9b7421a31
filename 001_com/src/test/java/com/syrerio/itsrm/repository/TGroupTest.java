/*
 * Runs TGroup against a fresh in-memory H2 database for each test, built by the classpath schema
 * script. It checks creation, lookup by id, name and type, update, moving rows between groups,
 * deletion and name lists. Each test gets its own database, so rows written in one test are never
 * seen by another. Helper methods build groups with creator ann and type 5, and turn results into
 * strings or arrays that are easy to compare.
 */
package com.syrerio.itsrm.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tpc.server.guireq.topology.views.ViewerEntityPopulator;
import com.syrerio.itsrm.TStorm.server.guireq.GuiListReq;
import com.syrerio.itsrm.common.CreateHeader;
import com.syrerio.itsrm.common.GeneralException;
import com.syrerio.itsrm.common.Group;
import com.syrerio.itsrm.common.NameList;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TGroupTest
{
    private static final short TYPE = 5;
    /**
     * Counts opened databases so that each test's URL names a new one: tgroup1, tgroup2 and so on.
     */
    private static int databases;

    private Connection dbc;
    private TGroup tGroup;

    @Before
    public void openDatabase() throws Exception
    {
        // NON_KEYWORDS=GROUP lets H2 accept GROUP as an identifier, and INIT runs the schema
        // script when the connection opens.
        dbc = DriverManager.getConnection("jdbc:h2:mem:tgroup" + (++databases)
            + ";NON_KEYWORDS=GROUP;INIT=RUNSCRIPT FROM 'classpath:com/syrerio/itsrm/repository/schema.sql'");
        tGroup = new TGroup(dbc);
    }

    @After
    public void closeDatabase() throws Exception
    {
        // Closing the only connection drops the in-memory database, since the URL sets no close
        // delay.
        dbc.close();
    }

    /**
     * Leaves flags, status and the other user attributes at their defaults, so tests compare only
     * what they set.
     */
    private Group group(int id, String name)
    {
        Group group = new Group();
        group.grpGroupID = id;
        group.grpCreator = "ann";
        group.setGrpName(name);
        group.setGrpDescription(name + " servers");
        group.grpType = TYPE;
        group.grpUserAttrib1 = "a1";
        return group;
    }

    private List<String> names(Group[] groups)
    {
        List<String> names = new ArrayList<String>();
        for (Group group : groups)
        {
            names.add(group.grpGroupID + " " + group.getName());
        }
        return names;
    }

    @Test
    public void createDefaultGroupReusesTheExistingBuiltInGroup() throws Exception
    {
        // The second call passes id 7 yet still gets 1: the existing BUILTIN group named Default
        // is reused.
        assertEquals(1, tGroup.createDefaultGroup("Default", TYPE, "default group", 1));
        assertEquals(1, tGroup.createDefaultGroup("Default", TYPE, "default group", 7));
        Group group = tGroup.selectByName(RepositoryAccessor.CREATOR_BUILTIN, "Default");
        assertEquals("default group", group.getDescription());
        assertEquals(TYPE, group.grpType);
    }

    @Test
    public void createDefaultGroupFailsWhenItsIdIsTakenUnderAnotherName() throws Exception
    {
        tGroup.createGroup(group(1, "web"));
        try
        {
            // Id 1 already belongs to web, so the default group cannot take it and the call fails
            // with message SRV0159E.
            tGroup.createDefaultGroup("Default", TYPE, "default group", 1);
            fail("the id is taken");
        }
        catch (GeneralException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("SRV0159E The default group Default"));
        }
    }

    @Test
    public void createsGroupsAndListsThemByType() throws Exception
    {
        assertEquals(3, tGroup.createGroup(group(3, "web")));
        tGroup.createGroup(group(2, "db"));
        Group other = group(4, "tape");
        other.grpType = 6;
        tGroup.createGroup(other);
        CreateHeader header = new CreateHeader();
        header.ID = 9;
        header.creator = "bob";
        header.name = "apps";
        header.description = "application servers";
        // Adds a fourth group of type 5 through the header-based insert rather than createGroup.
        tGroup.insert(header, TYPE, "Computer group");

        // Results are ordered by name. Passing -1 lists the whole type and passing 3 lists only
        // group 3; a type with no groups gives null, not an empty array.
        assertEquals(List.of("9 apps", "2 db", "3 web"), names(tGroup.selectByType(TYPE, -1)));
        assertEquals(List.of("3 web"), names(tGroup.selectByType(TYPE, 3)));
        assertNull(tGroup.selectByType((short) 7, -1));
        Group apps = tGroup.selectByID(9);
        assertEquals("bob", apps.grpCreator);
        // The header insert leaves the flags at 0.
        assertEquals(0, apps.grpFlags);
    }

    @Test
    public void readsGroupsByIdNameAndHeader() throws Exception
    {
        tGroup.createGroup(group(3, "web"));
        try (Statement stmt = dbc.createStatement())
        {
            // Sets the raw status directly, so selectByID must translate the stored 1 into
            // STATUS_WARNING, whose value is 2.
            stmt.executeUpdate("update t_group set propagated_status = 1 where group_id = 3");
        }

        Group web = tGroup.selectByID(3);
        assertEquals("web servers", web.getDescription());
        assertEquals("a1", web.grpUserAttrib1);
        assertEquals(ViewerEntityPopulator.STATUS_WARNING, web.grpPropagatedStatus);
        assertEquals(3, tGroup.selectByName("ann", "web").grpGroupID);
        assertEquals(3, tGroup.getIDFromName("ann", "web"));

        // fetchNameByID needs its statement prepared here first; it returns creator.name, or null
        // for a missing id.
        tGroup.prepSelectNameByID();
        assertEquals("ann.web", tGroup.fetchNameByID(3));
        assertNull(tGroup.fetchNameByID(4));

        CreateHeader header = new CreateHeader();
        header.ID = 3;
        tGroup.retrieve(header, "Computer group");
        assertEquals("web", header.name);
        assertEquals("ann", header.creator);
    }

    @Test
    public void missingGroupIsNullByNameEmptyByIdAndMinusOneById() throws Exception
    {
        assertNull(tGroup.selectByName("ann", "none"));
        Group empty = tGroup.selectByID(42);
        // Unlike selectByName, selectByID gives an empty Group for a missing id, with id 0 and a
        // null name.
        assertEquals(0, empty.grpGroupID);
        assertNull(empty.getName());
        assertEquals(-1, tGroup.getIDFromName("ann", "none"));
        // Checks that getIDFromName closes its statement even when no row is found.
        assertNull("the lookup's statement is closed", tGroup.selectStmt);
        assertEquals(ViewerEntityPopulator.STATUS_UNKNOWN, new ViewerEntityPopulator().translateStatus(null));
        try
        {
            // A new header has ID 0, which matches no row, so the message names Computer group 0.
            tGroup.retrieve(new CreateHeader(), "Computer group");
            fail("no group 0");
        }
        catch (GeneralException e)
        {
            assertTrue(e.getMessage().contains("Computer group 0"));
        }
    }

    @Test
    public void updatesAGroup() throws Exception
    {
        tGroup.createGroup(group(3, "web"));
        Group web = tGroup.selectByID(3);
        web.setGrpName("www");
        web.grpFlags = 8;
        web.grpUserAttrib3 = "a3";
        tGroup.updateGroup(web);

        Group read = tGroup.selectByID(3);
        assertEquals("www", read.getName());
        assertEquals(8, read.grpFlags);
        assertEquals("a3", read.grpUserAttrib3);
    }

    @Test
    public void movesRowsIntoAGroupAndBackToTheDefault() throws Exception
    {
        try (Statement stmt = dbc.createStatement())
        {
            stmt.executeUpdate("create table t_computer (computer_id integer, group_id integer)");
            stmt.executeUpdate("insert into t_computer values (10, 1), (11, 1), (12, 1)");
        }
        NameList second = new NameList();
        second.nlID = 12;
        NameList first = new NameList();
        first.nlID = 10;
        first.nlNext = second;
        // The list names computers 10 and 12, so computer 11 stays in group 1, giving 3, 1, 3 in
        // id order.
        tGroup.setGroup("t_computer", "computer_id", 3, first);
        assertArrayEquals(new int[] { 3, 1, 3 }, computerGroups());

        // Every row in group 3 goes back to group 1.
        tGroup.revertToDefaultGroup("t_computer", 3, 1);
        assertArrayEquals(new int[] { 1, 1, 1 }, computerGroups());
    }

    private int[] computerGroups() throws Exception
    {
        try (Statement stmt = dbc.createStatement();
             ResultSet rs = stmt.executeQuery("select group_id from t_computer order by computer_id"))
        {
            // Sized for the three rows this move test inserts.
            int[] groups = new int[3];
            for (int i = 0; rs.next(); i++)
            {
                groups[i] = rs.getInt(1);
            }
            return groups;
        }
    }

    @Test
    public void deletesGroupsById() throws Exception
    {
        tGroup.createGroup(group(3, "web"));
        tGroup.createGroup(group(4, "db"));
        tGroup.deleteById(3);
        // Removes the two groups through the two delete methods; afterwards no group of type 5
        // remains.
        tGroup.deleteByID(4, "Computer group");
        assertNull(tGroup.selectByType(TYPE, -1));
    }

    @Test
    public void listsNamesOfOneTypeStrippingTheDoubledModifier() throws Exception
    {
        tGroup.createGroup(group(3, "web"));
        tGroup.createGroup(group(2, "db"));
        GuiListReq request = new GuiListReq();
        // 5 plus twice the 1000 modifier; selectNames is expected to strip both and write the
        // plain 5 back into the request.
        request.listRequested = TYPE + 2 * RepositoryAccessor.REQTYPE_MODIFIER;

        NameList names = tGroup.selectNames(request);
        assertEquals(TYPE, request.listRequested);
        // Names come in creator-then-name order, so db (id 2) comes before web (id 3).
        assertEquals("2:ann.db", names.toString());
        assertEquals("3:ann.web", names.nlNext.toString());
        assertNull(names.nlNext.nlNext);

        request.listRequested = TYPE + RepositoryAccessor.REQTYPE_MODIFIER;
        // With a single modifier, 1005, no names are listed.
        assertNull(tGroup.selectNames(request));
    }
}
